/*
 * Declares a plugin event keyed "onParameterNeedToBeCleared" that carries one string under
 * "param_key", set by a chainable setter.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "onParameterNeedToBeCleared")
public class OnParameterNeedToBeClearedEvent extends PluginEvent {

    @Parameter(key = "param_key")
    private String mParamKey;

    /**
     * The argument named key is the value stored under "param_key"; it is not the event's own key.
     */
    public OnParameterNeedToBeClearedEvent setParamKey(String key) {
        this.mParamKey = key;
        return this;
    }

    public OnParameterNeedToBeClearedEvent(IMobyContext context) {
        super(context);
    }

}
