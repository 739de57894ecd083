/*
 * Declares a plugin event named requestShowOffreMessage with a single message string, set through
 * a chained setMessage that returns this. Without that call, the message parameter is null.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "requestShowOffreMessage")
public class RequestShowOffreMessageEvent extends PluginEvent {
    
    @PluginEvent.Parameter(key ="message")
    private String mMessage;

    public RequestShowOffreMessageEvent setMessage(String mMessage){
        this.mMessage = mMessage;
        return this;
    }

    public RequestShowOffreMessageEvent(IMobyContext context){
        super(context);
    }
}
