/*
 * Extends ITaxonomy with four encart fields, each a String read and written through a GET and SET
 * pair sharing one alias key. Everything else a header exposes comes from ITaxonomy rather than
 * from this interface.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IProductHeader extends ITaxonomy {

    /**
     * All four keys share the encart_ prefix while the Java names drop the underscore, as in
     * encart_description to getEncartDescription.
     */
    @SimpleEntity.Alias(alias = "encart_description",type = SimpleEntity.MethodType.GET)
    String getEncartDescription();

    @SimpleEntity.Alias(alias = "encart_image",type = SimpleEntity.MethodType.GET)
    String getEncartImage();

    @SimpleEntity.Alias(alias = "encart_subtitle",type = SimpleEntity.MethodType.GET)
    String getEncartSubtitle();

    @SimpleEntity.Alias(alias = "encart_title",type = SimpleEntity.MethodType.GET)
    String getEncartTitle();

    @SimpleEntity.Alias(alias = "encart_description",type = SimpleEntity.MethodType.SET)
    void setEncartDescription(String encartDescription);

    @SimpleEntity.Alias(alias = "encart_image",type = SimpleEntity.MethodType.SET)
    void setEncartImage(String encartImage);

    @SimpleEntity.Alias(alias = "encart_subtitle",type = SimpleEntity.MethodType.SET)
    void setEncartSubtitle(String encartSubtitle);

    @SimpleEntity.Alias(alias = "encart_title",type = SimpleEntity.MethodType.SET)
    void setEncartTitle(String encartTitle);
}
