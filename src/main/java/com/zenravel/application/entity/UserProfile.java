/*
 * Holds one email string as an entity; the value is stored without any format check and is null
 * until set.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.IUserProfile;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public class UserProfile extends SimpleEntity implements IUserProfile {

    private String mEmail;

    @Override
    public String getEmail() {
        return mEmail;
    }

    @Override
    public void setEmail(String email) {
        this.mEmail = email;
    }
}
