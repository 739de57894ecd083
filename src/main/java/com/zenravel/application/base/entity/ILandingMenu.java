package com.zenravel.application.base.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.plugin.richui.rich_ui.base.entity.IMenu;

/**
 * Adds shipping type, logo and banner to the inherited IMenu fields. Each of the three keeps
 * matching GET and SET aliases.
 */
public interface ILandingMenu extends IMenu{

    /**
     * Typed as ShippingType, so setShippingType accepts only that class, not a raw String.
     */
    @SimpleEntity.Alias(alias = "shipping_type",type = SimpleEntity.MethodType.GET)
    ShippingType getShippingType();

    /**
     * Logo du restaurant
     *
     * @return Logo du restaurant
     */
    @SimpleEntity.Alias(alias = "logo", type = SimpleEntity.MethodType.GET)
    String getLogo();
    /**
     * Image de la banniere
     *
     * @return Image de la banniere
     */
    @SimpleEntity.Alias(alias = "banner", type = SimpleEntity.MethodType.GET)
    String getBanner();

    // Setters

    @SimpleEntity.Alias(alias = "shipping_type",type = SimpleEntity.MethodType.SET)
    void setShippingType(ShippingType p);

    /**
     * Logo du restaurant
     *
     * @param p Logo du restaurant
     */
    @SimpleEntity.Alias(alias = "logo",type = SimpleEntity.MethodType.SET)
    void setLogo(String p);
    /**
     * Image de la banniere
     *
     * @param p Image de la banniere
     */
    @SimpleEntity.Alias(alias = "banner",type = SimpleEntity.MethodType.SET)
    void setBanner(String p);

}
