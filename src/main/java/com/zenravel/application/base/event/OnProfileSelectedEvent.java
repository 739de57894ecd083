/*
 * Declares a plugin event keyed "onProfileSelected" that carries one Profile entity under
 * "profile", set by a chainable setter after construction.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Profile;

@PluginEvent.EventName(key = "onProfileSelected")
public class OnProfileSelectedEvent extends PluginEvent {

    @Parameter(key = "profile")
    private Profile mProfile;

    /**
     * Keeps the given reference without copying it; null is stored as is.
     */
    public OnProfileSelectedEvent setProfile(Profile profile) {
        this.mProfile = profile;
        return this;
    }

    public OnProfileSelectedEvent(IMobyContext context) {
        super(context);
    }

}
