/*
 * Abstract instruction carrying the fields of a profile edit: an id, address, phone, contact,
 * label and complement as strings, plus an is_default flag. Each input is read-only to subclasses.
 * The one result, a Profile under the key profile, has a public setter so the implementation can
 * hand back a profile.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Profile;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbstractUpdateProfileCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "profile_id")
    private String mProfileId;
    public String getProfileId() {
        return mProfileId;
    }

    @SimpleInstruction.Parameter(key = "address")
    private String mAddress;
    public String getAddress() {
        return mAddress;
    }

    @SimpleInstruction.Parameter(key = "phone")
    private String mPhone;
    public String getPhone() {
        return mPhone;
    }

    @SimpleInstruction.Parameter(key = "contact")
    private String mContact;
    public String getContact() {
        return mContact;
    }

    @SimpleInstruction.Parameter(key = "label")
    private String mLabel;
    public String getLabel() {
        return mLabel;
    }

    @SimpleInstruction.Parameter(key = "complement")
    private String mComplement;
    public String getComplement() {
        return mComplement;
    }

    // Boxed Boolean, so it has three states, true, false or null, and code that unboxes it must
    // handle null.
    @SimpleInstruction.Parameter(key = "is_default")
    private Boolean mIsDefault;
    public Boolean getIsDefault() {
        return mIsDefault;
    }

    @SimpleInstruction.Result(key = "profile")
    private Profile mResultProfile;
    public Profile getResultProfile() {
        return mResultProfile;
    }

    public void setResultProfile(Profile pResultProfile) {
        mResultProfile = pResultProfile;
    }

}
