/*
 * Base for instructions that create a profile from the address, phone, contact, label and
 * complement parameters. The implementation hands the created Profile back with setResultProfile,
 * which fills the field bound to the "profile" result key. The parameter fields have no setters in
 * this class, so they only carry the values supplied under their keys.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Parameter;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Result;
import com.zenravel.mbv_commerce_plugin.entity.Profile;

/**
 * CreateProfile Command abstract class
 */
public abstract class AbstractCreateProfileCommand extends SimpleDataInstruction {

    @Parameter(key = "address")
    private String mAddress;

    /**
     * Stored as the raw string given in the parameter; no format check is made in this class.
     */
    @Parameter(key = "phone")
    private String mPhone;

    @Parameter(key = "contact")
    private String mContact;

    @Parameter(key = "label")
    private String mLabel;

    @Parameter(key = "complement")
    private String mComplement;

    /**
     * Only setResultProfile assigns this field, so getResultProfile returns null until the
     * implementation has called it.
     */
    @Result(key = "profile")
    private Profile mResultProfile;


    /**
     * Returns the Address
     *
     * @return
     */
    public String getAddress() {
        return mAddress;
    }

    /**
     * Returns the Phone
     *
     * @return
     */
    public String getPhone() {
        return mPhone;
    }
    /**
     * Returns the Contact
     *
     * @return
     */
    public String getContact() {
        return mContact;
    }

    /**
     * Returns the Label
     *
     * @return
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * Returns the Complement
     *
     * @return
     */
    public String getComplement() {
        return mComplement;
    }

    /**
     * Returns the result
     *
     * @return
     */
    public Profile getResultProfile() {
        return mResultProfile;
    }

    /**
     * Set the result
     *
     * @param resultProfile
     */
    public void setResultProfile(Profile resultProfile) {
        this.mResultProfile = resultProfile;
    }
}
