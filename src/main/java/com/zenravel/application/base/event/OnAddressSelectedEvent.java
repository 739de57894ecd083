/*
 * Declares a plugin event keyed "onAddressSelected" that carries one Address entity under
 * "address", set by a chainable setter.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_address.entity.Address;

@PluginEvent.EventName(key = "onAddressSelected")
public class OnAddressSelectedEvent extends PluginEvent {

    @Parameter(key = "address")
    private Address mAddress;

    /**
     * Keeps the caller's Address reference without copying it; calling the setter again replaces
     * the earlier value.
     */
    public OnAddressSelectedEvent setAddress(Address address) {
        this.mAddress = address;
        return this;
    }

    public OnAddressSelectedEvent(IMobyContext context) {
        super(context);
    }

}
