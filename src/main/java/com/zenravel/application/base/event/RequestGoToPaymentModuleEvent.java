/*
 * Builds a plugin event named requestGoToPaymentModule that carries two string parameters, an
 * informations title and a shipping type id. Callers construct it with an IMobyContext and chain
 * the setters, each of which assigns one field and returns the same instance. A parameter never
 * set stays null.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "requestGoToPaymentModule")
public class RequestGoToPaymentModuleEvent extends PluginEvent{
    
    @PluginEvent.Parameter(key ="informations_title")
    private String mInformationsTitle;

    public RequestGoToPaymentModuleEvent setInformationsTitle(String informationsTitle){
        this.mInformationsTitle = informationsTitle;
        return this;
    }

    @PluginEvent.Parameter(key ="shipping_type_id")
    private String mShippingTypeId;

    public RequestGoToPaymentModuleEvent setShippingTypeId(String shippingTypeId){
        this.mShippingTypeId = shippingTypeId;
        return this;
    }

    public RequestGoToPaymentModuleEvent(IMobyContext context){
        super(context);
    }
}
