/*
 * Declares a plugin event keyed "checkAddressForm" with no parameters; the constructor only passes
 * the context to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "checkAddressForm")
public class CheckAddressFormEvent extends PluginEvent {
    public CheckAddressFormEvent(IMobyContext context) {
        super(context);
    }
}
