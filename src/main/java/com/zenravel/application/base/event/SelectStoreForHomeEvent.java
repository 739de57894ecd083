/*
 * Declares a plugin event named selectStoreForHome that carries a Store, its ShippingType and a
 * flag under popup_display_needed. The three setters are independent and each returns this, so
 * they can be chained in any order after the IMobyContext constructor.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Store;

@PluginEvent.EventName(key = "selectStoreForHome")
public class SelectStoreForHomeEvent extends PluginEvent {

    /**
     * A boxed Boolean, so it is null when setPopupDisplayNeeded is never called, which is distinct
     * from an explicit false.
     */
    @PluginEvent.Parameter(key = "popup_display_needed")
    private Boolean mPopupDisplayNeeded;
    @PluginEvent.Parameter(key = "shipping_type")
    private ShippingType mShippingType;
    @PluginEvent.Parameter(key = "store")
    private Store mStore;

    public SelectStoreForHomeEvent setStore(Store mStore) {
        this.mStore = mStore;
        return this;
    }

    public SelectStoreForHomeEvent setShippingType(ShippingType mShippingType) {
        this.mShippingType = mShippingType;
        return this;
    }

    public SelectStoreForHomeEvent setPopupDisplayNeeded(Boolean mPopupDisplayNeeded) {
        this.mPopupDisplayNeeded = mPopupDisplayNeeded;
        return this;
    }


    public SelectStoreForHomeEvent(IMobyContext context) {
        super(context);
    }
}
