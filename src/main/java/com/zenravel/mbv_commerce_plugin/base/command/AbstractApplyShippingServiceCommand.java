package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Parameter;

/**
 * ApplyShippingService Command abstract class
 */
public abstract class AbstractApplyShippingServiceCommand extends SimpleDataInstruction {

    /**
     * Every input here is a raw String or Boolean parameter, and none is parsed or validated in
     * this class.
     */
    @Parameter(key = "order_id")
    private String mOrderId;
    @Parameter(key = "shipping_service_id")
    private String mShippingServiceId;

    /**
     * The time is kept as a String, unlike the Date slot in the add-to-cart command, and any
     * parsing is left to subclasses.
     */
    @Parameter(key = "shipping_service_time")
    private String mShippingServiceTime;

    @Parameter(key = "shipping_service_comment")
    private String mShippingServiceComment;

    @Parameter(key = "uid")
    private String mUid;

    /**
     * Both a profile id and separate profile fields are accepted, and this class does not choose
     * between them.
     */
    @Parameter(key = "profile_id")
    private String mProfileId;

    @Parameter(key = "profile_address")
    private String mProfileAddress;

    @Parameter(key = "profile_complement")
    private String mProfileComplement;

    @Parameter(key = "profile_contact")
    private String mProfileContact;

    @Parameter(key = "profile_phone")
    private String mProfilePhone;

    /**
     * This is a boxed Boolean, so null is possible, and using it directly in a condition throws
     * NullPointerException.
     */
    @Parameter(key = "save_phone_into_user_profile")
    private Boolean mSavePhoneIntoUserProfile;

    /**
     * The shipping type is a String here, while the create-cart command takes a ShippingType
     * object.
     */
    @Parameter(key = "shipping_service_type")
    private String mShippingServiceType;

    /**
     * As with the phone flag, a null value must be handled before it is used as a boolean.
     */
    @Parameter(key = "need_cutlery")
    private Boolean mNeedCutlery;

    @Parameter(key = "profile_label")
    private String mProfileLabel;



    /**
     * Returns the OrdrerId
     *
     * @return
     */
    public String getOrderId() {
        return mOrderId;
    }

    /**
     * Returns the ShippingServiceId
     *
     * @return
     */
    public String getShippingServiceId() {
        return mShippingServiceId;
    }

    /**
     * Returns the ShippingServiceTime
     *
     * @return
     */
    public String getShippingServiceTime() {
        return mShippingServiceTime;
    }

    /**
     * Returns the ShippingServiceComment
     *
     * @return
     */
    public String getShippingServiceComment() {
        return mShippingServiceComment;
    }
    /**
     * Returns the User id
     *
     * @return
     */
    public String getUid() {
        return mUid;
    }
    /**
     * Returns the Profile id
     *
     * @return
     */
    public String getProfileId() {
        return mProfileId;
    }
    /**
     * Returns the Profile Address
     *
     * @return
     */
    public String getProfileAddress() {
        return mProfileAddress;
    }

    /**
     * Returns the Profile Complement
     *
     * @return
     */
    public String getProfileComplement() {
        return mProfileComplement;
    }

    /**
     * Returns the Profile Contact
     *
     * @return
     */
    public String getProfileContact() {
        return mProfileContact;
    }

    /**
     * Returns the Profile Phone
     *
     * @return
     */
    public String getProfilePhone() {
        return mProfilePhone;
    }

    /**
     * Returns true if The Phone number is saved into users Phone numbers
     *
     * @return
     */
    public Boolean getSavePhoneIntoUserProfile() {
        return mSavePhoneIntoUserProfile;
    }

    /**
     * Returns the Shipping service type
     *
     * @return
     */
    public String getShippingServiceType() {
        return mShippingServiceType;
    }

    /**
     * Returns the Need Cutlery
     *
     * @return
     */
    public Boolean getNeedCutlery() {
        return mNeedCutlery;
    }

    /**
     * Returns the Need profile label
     *
     * @return
     */
    public String getProfileLabel() {
        return mProfileLabel;
    }


}
