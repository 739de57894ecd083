/*
 * Declares a plugin event keyed "onAddressEntered" that carries one address string under
 * "address_value_formatted". The string is set through a chainable setter after construction.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "onAddressEntered")
public class OnAddressEnteredEvent extends PluginEvent {

    @Parameter(key = "address_value_formatted")
    private String mAddressValueFormatted;

    /**
     * Stores the string as given; no formatting or null check happens here, so an unset or null
     * value stays null.
     */
    public OnAddressEnteredEvent setAddressValueFormatted(String addressValueFormatted) {
        this.mAddressValueFormatted = addressValueFormatted;
        return this;
    }

    public OnAddressEnteredEvent(IMobyContext context) {
        super(context);
    }

}
