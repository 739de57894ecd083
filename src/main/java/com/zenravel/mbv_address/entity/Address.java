/*
 * Address record that carries postal parts, a formatted label, coordinates and contact details,
 * read and written through the IAddress getters and setters. Gson fills it from JSON: each
 * annotated field is written under its short key, such as "postcode", and also accepts its
 * field-name form as an alternate key when read. Unannotated fields use Gson's default naming,
 * which is the field name itself unless a naming policy is configured. Every field stays null
 * until it is set or deserialized.
 */
package com.zenravel.mbv_address.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_address.base.entity.IAddress;

/**
 * Adds no logic beyond plain field access, so any check or conversion of values is left to the
 * code that calls it.
 */
public class Address extends SimpleEntity implements IAddress {

    private String mAddressTitle;
    private String mAdditionalAddressDetails;
    private String mContactName;
    private String mContactPhoneNumber;
    /**
     * Boxed, so it has three states: null means the flag was never given. Unboxing a null into a
     * boolean throws NullPointerException.
     */
    private Boolean mDefaultAddress;
    /**
     * Boxed like the latitude below, so an address without coordinates keeps both as null rather
     * than 0.0, which is a real position.
     */
    private Double mLongitude;
    private Double mLatitude;
    /**
     * An object written as "name" and one written as "mName" both land here, so JSON in either
     * form reads back the same.
     */
    @SerializedName(value = "name", alternate = "mName")
    private String mName;
    /**
     * Held as a String, so identifiers are compared as text and never parsed as numbers.
     */
    @SerializedName(value = "id", alternate = "mId")
    private String mId;
    @SerializedName(value = "housenumber", alternate = "mHouseNumber")
    private String mHouseNumber;
    @SerializedName(value = "postcode", alternate = "mPostcode")
    private String mPostcode;
    @SerializedName(value = "citycode", alternate = "mCitycode")
    private String mCitycode;
    @SerializedName(value = "city", alternate = "mCity")
    private String mCity;
    @SerializedName(value = "district", alternate = "mDistrict")
    private String mDistrict;
    @SerializedName(value = "context", alternate = "mContext")
    private String mContext;
    /**
     * The JSON key "label" does not match the field name. Output written from this field therefore
     * uses "label", and "mFormatted" is accepted only on input.
     */
    @SerializedName(value = "label", alternate = "mFormatted")
    private String mFormatted;

    @Override
    public void setContactPhoneNumber(String contactPhoneNumber) {
        this.mContactPhoneNumber = contactPhoneNumber;
    }

    @Override
    public String getAddressTitle() {
        return mAddressTitle;
    }

    @Override
    public void setAddressTitle(String addressTitle) {
        this.mAddressTitle = addressTitle;
    }

    @Override
    public String getAdditionalAddressDetails() {
        return mAdditionalAddressDetails;
    }

    @Override
    public void setAdditionalAddressDetails(String additionalAddressDetails) {
        this.mAdditionalAddressDetails = additionalAddressDetails;
    }

    @Override
    public String getContactName() {
        return mContactName;
    }

    @Override
    public void setContactName(String contactName) {
        this.mContactName = contactName;
    }

    @Override
    public String getContactPhoneNumber() {
        return mContactPhoneNumber;
    }

    @Override
    public Boolean getDefaultAddress() {
        return mDefaultAddress;
    }

    @Override
    public void setDefaultAddress(Boolean defaultAddress) {
        this.mDefaultAddress = defaultAddress;
    }

    @Override
    public Double getLongitude() {
        return mLongitude;
    }

    @Override
    public void setLongitude(Double longitude) {
        this.mLongitude = longitude;
    }

    @Override
    public Double getLatitude() {
        return mLatitude;
    }

    @Override
    public void setLatitude(Double latitude) {
        this.mLatitude = latitude;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String mName) {
        // The parameter shadows the field, so "this." is required. Without it the parameter would
        // be assigned to itself and the field would stay unchanged. The same holds for the setters
        // below.
        this.mName = mName;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String mId) {
        this.mId = mId;
    }

    @Override
    public String getHouseNumber() {
        return mHouseNumber;
    }

    @Override
    public void setHouseNumber(String mHouseNumber) {
        this.mHouseNumber = mHouseNumber;
    }

    @Override
    public String getPostcode() {
        return mPostcode;
    }

    @Override
    public void setPostcode(String mPostcode) {
        this.mPostcode = mPostcode;
    }

    @Override
    public String getCitycode() {
        return mCitycode;
    }

    @Override
    public void setCitycode(String mCitycode) {
        this.mCitycode = mCitycode;
    }

    @Override
    public String getCity() {
        return mCity;
    }

    @Override
    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    @Override
    public String getDistrict() {
        return mDistrict;
    }

    @Override
    public void setDistrict(String mDistrict) {
        this.mDistrict = mDistrict;
    }

    @Override
    public String getContext() {
        return mContext;
    }

    @Override
    public void setContext(String mContext) {
        this.mContext = mContext;
    }

    @Override
    public String getFormatted() {
        return mFormatted;
    }

    @Override
    public void setFormatted(String mFormatted) {
        this.mFormatted = mFormatted;
    }
}
