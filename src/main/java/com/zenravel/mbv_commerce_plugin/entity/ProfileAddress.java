/*
 * A postal address bound by Gson to the keys thoroughfare, complement, postal_code, locality and
 * formatted. Profile nests it under its address key. The accessors do no validation, and the
 * formatted text is stored on its own: changing a part does not update it.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IProfileAddress;

public class ProfileAddress extends SimpleEntity implements IProfileAddress {

    @SerializedName("thoroughfare")
    private String mThoroughfare;
    @SerializedName("complement")
    private String mComplement;
    @SerializedName("postal_code")
    private String mPostalcode;
    @SerializedName("locality")
    private String mLocality;
    /**
     * Set independently of the other parts, so it can disagree with them after a setter call.
     */
    @SerializedName("formatted")
    private String mFormatted;

    public String getThoroughfare() {
        return mThoroughfare;
    }

    public void setThoroughfare(String thoroughfare) {
        this.mThoroughfare = thoroughfare;
    }

    public String getComplement() {
        return mComplement;
    }

    public void setComplement(String complement) {
        this.mComplement = complement;
    }

    public String getPostalcode() {
        return mPostalcode;
    }

    public void setPostalcode(String postalcode) {
        this.mPostalcode = postalcode;
    }

    public String getLocality() {
        return mLocality;
    }

    public void setLocality(String locality) {
        this.mLocality = locality;
    }

    public String getFormatted() {
        return mFormatted;
    }

    public void setFormatted(String formatted) {
        this.mFormatted = formatted;
    }

}
