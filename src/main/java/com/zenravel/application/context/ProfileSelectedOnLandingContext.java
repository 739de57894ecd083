/*
 * Reuses LastProfileContext unchanged. Each override forwards its arguments to the parent and
 * returns its result, so the profile is stored, read and cleared exactly as the parent does it.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.context.LastProfileContext;
import com.zenravel.mbv_commerce_plugin.entity.Profile;

public class ProfileSelectedOnLandingContext extends LastProfileContext {
    @Override
    public Profile get(IMobyContext activityUtils) {
        Profile profile = super.get(activityUtils);
        return profile;
    }

    @Override
    public boolean set(IMobyContext activityUtils, Profile profile) {
        return super.set(activityUtils, profile);
    }

    @Override
    public void clear(IMobyContext activityUtils) {
        super.clear(activityUtils);
    }
}
