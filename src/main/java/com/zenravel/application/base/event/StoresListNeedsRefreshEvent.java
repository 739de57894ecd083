/*
 * Declares a plugin event named storesListNeedsRefresh that carries an address, a maximum and a
 * shipping type, all as strings. Each setter returns this so the calls can be chained.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "storesListNeedsRefresh")
public class StoresListNeedsRefreshEvent extends PluginEvent {
    
    @PluginEvent.Parameter(key = "address")
    private String mAddress;
    /**
     * Kept as a String rather than a number, so no range or format check happens here.
     */
    @PluginEvent.Parameter(key = "max")
    private String mMax;
    /**
     * A plain string here, whereas several other events in this package pass shipping_type as a
     * ShippingType entity.
     */
    @PluginEvent.Parameter(key = "shipping_type")
    private String mShippingType;

    public StoresListNeedsRefreshEvent setAddress(String mAddress){
        this.mAddress = mAddress;
        return this;
    }

    public StoresListNeedsRefreshEvent setShippingType(String mShippingType){
        this.mShippingType = mShippingType;
        return this;
    }

    public StoresListNeedsRefreshEvent setMax(String mMax){
        this.mMax = mMax;
        return this;
    }

    public StoresListNeedsRefreshEvent(IMobyContext context){
        super(context);
    }
}
