/*
 * Declares a plugin event keyed "callbackLogin" that carries a view-origin string and a
 * register-view flag. Each value is set through a chainable setter after construction, and each
 * stays null if its setter is not called.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "callbackLogin")
public class CallbackLoginEvent extends PluginEvent {

    @Parameter(key = "view_origin")
    private String mViewOrigin;

    public CallbackLoginEvent setViewOrigin(String viewOrigin) {
        this.mViewOrigin = viewOrigin;
        return this;
    }

    @Parameter(key = "is_register_view")
    private Boolean mIsRegisterView;

    /**
     * The flag is a boxed Boolean, so it has three states: null when never set, true or false.
     */
    public CallbackLoginEvent setIsRegisterView(Boolean isRegisterView) {
        this.mIsRegisterView = isRegisterView;
        return this;
    }

    public CallbackLoginEvent(IMobyContext context) {
        super(context);
    }

}
