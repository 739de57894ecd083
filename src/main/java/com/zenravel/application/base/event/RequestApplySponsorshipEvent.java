/*
 * Declares a plugin event keyed "requestApplySponsorship" with no parameters; the constructor only
 * passes the context to PluginEvent.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "requestApplySponsorship")
public class RequestApplySponsorshipEvent extends PluginEvent {

    public RequestApplySponsorshipEvent(IMobyContext context) {
        super(context);
    }

}
