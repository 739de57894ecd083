/*
 * Builds a UserProfile from the authentication service's profile on every call to get. Writes are
 * refused with false and clear does nothing.
 */
package com.zenravel.application.context;

import com.zenravel.application.entity.UserProfile;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.plugin.context.value.IValueContext;

public class UserProfileContext implements IValueContext<UserProfile> {

    UserProfile userProfile;

    public UserProfileContext(){
    }

    @Override
    public UserProfile get(IMobyContext activityUtils) {
        // A fresh UserProfile is created on each call and kept in the field. Only the email is
        // copied, and only when the authentication service returns a profile.
        userProfile = new UserProfile();
        MurUserVo murUserVo = activityUtils.getAuthenticateService().getProfile();
        if(murUserVo!=null) {
            userProfile.setEmail(murUserVo.getEmail());
        }
        return userProfile;

    }

    @Override
    public boolean set(IMobyContext activityUtils, UserProfile userProfile) {
        return false;
    }

    @Override
    public void clear(IMobyContext activityUtils) {

    }
}
