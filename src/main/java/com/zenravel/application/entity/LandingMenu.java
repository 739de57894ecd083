/*
 * Builds a Menu entry for one shipping type, fixing its id, view uid and title from that type. It
 * also carries the stores, banner and logo shown for that type. The store list is supplied after
 * construction through setStore and returned by getEntities.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.ILandingMenu;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;

import java.util.ArrayList;

public class LandingMenu extends Menu implements ILandingMenu {

    private ShippingType        mShippingType;
    private ArrayList<Store>    mStores;
    private String              mBanner;
    private String              mLogo;

    /**
     * shipping_type must be non-null. Its key must exactly match one of the two handled values
     * (case-sensitive); any other key throws UnsupportedOperationException naming the id.
     */
    public LandingMenu(ShippingType shipping_type) {
        // Title
        setTitle( shipping_type.getLabel() );

        // Type de menu
        setShippingType( shipping_type );
        setId( shipping_type.getKey() );
        // Both accepted branches replace the title set from the label above, so a constructed
        // LandingMenu never keeps the label as its title.
        if( getId().equals("pickup") ) {
            this.setViewUid("94e45161-28e3-48d0-8402-0f8adfde6fcf");
            this.setTitle("A EMPORTER");
        }
        else if( getId().equals("delivery") ) {
            this.setViewUid("1a2dbae4-a339-4109-81ac-a996e0e4f556");
            this.setTitle("LIVRAISON");
        }
        else throw new UnsupportedOperationException( "Bad shipping type : " + getId() );
    }

    @Override
    public ShippingType getShippingType() {
        return mShippingType;
    }

    @Override
    public void setShippingType(ShippingType shipping_type) {
        this.mShippingType = shipping_type;
    }

    public void setStore( ArrayList<Store> stores ) {
        mStores = stores;
    }

    @Override
    public Object getEntities( IMobyActivity iMobyActivity ) {
        return mStores;
    }

    @Override
    public String getBanner() {
        return mBanner;
    }

    @Override
    public void setBanner(String banner) {
        this.mBanner = banner;
    }

    @Override
    public String getLogo() {
        return mLogo;
    }

    @Override
    public void setLogo(String logo) {
        this.mLogo = logo;
    }
}
