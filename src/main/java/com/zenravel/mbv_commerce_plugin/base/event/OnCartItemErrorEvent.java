/*
 * Defines a plugin event reporting a cart item failure, with a message and an error code as string
 * parameters set through chained setters.
 */
package com.zenravel.mbv_commerce_plugin.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "mbv_commerce_plugin.onCartItemError")
public class OnCartItemErrorEvent extends PluginEvent {

    @Parameter(key = "message")
    private String mMessage;

    @Parameter(key = "error_code")
    private String mErrorCode;

    /**
     * Both setters return this for chaining, and either may be skipped, leaving that parameter
     * null.
     */
    public OnCartItemErrorEvent setMessage(String pMessage) {
        mMessage = pMessage;
        return this;
    }

    public OnCartItemErrorEvent setErrorCode(String pErrorCode) {
        mErrorCode = pErrorCode;
        return this;
    }

    public OnCartItemErrorEvent(IMobyContext pContext) {
        super(pContext);
    }
}
