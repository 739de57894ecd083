/*
 * Declares a plugin event tagged with the event key customSubmitForm; it carries no data beyond
 * the context handed to the superclass.
 */
package com.zenravel.plugin.form.events;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "customSubmitForm")
public class ButtonSubmitEvent extends PluginEvent {


    public ButtonSubmitEvent(IMobyContext context) {
        super(context);
    }
}
