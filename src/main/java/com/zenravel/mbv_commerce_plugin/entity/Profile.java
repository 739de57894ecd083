/*
 * A user profile mapped to JSON by Gson through @SerializedName keys, with a nested ProfileAddress
 * under address. getSavedProfile and saveInSharedPreferences round-trip it as JSON text in the
 * default SharedPreferences under a key the caller chooses. The two fields without annotations are
 * written and read under their Java field names, which is the Gson default.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IProfile;

public class Profile extends SimpleEntity implements IProfile {

    @SerializedName("profile_id")
    private String mProfileId;
    @SerializedName("type")
    private String mType;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("latlng")
    private String mLatlon;
    @SerializedName("address")
    private ProfileAddress mProfileAddress;
    @SerializedName("contact")
    private String mContact;
    @SerializedName("is_default")
    private Boolean mIsDefault;
    @SerializedName("label")
    private String mLabel;

    /**
     * An int kept apart from the Boolean mIsDefault; nothing in this class converts one into the
     * other.
     */
    private int isDefaultFromServer;

    private String mLatlonFormatted;

    /**
     * With no stored value, the "" default makes Gson return null, so callers must handle a null
     * profile; malformed stored text makes Gson throw JsonSyntaxException.
     */
    public static Profile getSavedProfile(Context context, String key) {

        Gson gson = new Gson();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = mPrefs.getString(key, "");
        Profile profileJson = gson.fromJson(json, Profile.class);
        return profileJson;

    }

    /**
     * Overwrites any earlier value under the key. apply() updates the in-memory preferences at
     * once and writes to disk in the background. A default Gson omits null fields from the JSON.
     */
    public void saveInSharedPreferences(Context context, String key) {
        Gson gson = new Gson();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        String json = gson.toJson(this);
        editor.putString(key, json);
        editor.apply();
    }

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        this.mProfileId = profileId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getLatlon() {
        return mLatlon;
    }

    public void setLatlon(String latlon) {
        this.mLatlon = latlon;
    }

    public String getLatlonFormatted() {
        return mLatlonFormatted;
    }

    public void setLatlonFormatted(String latlonFormatted) {
        this.mLatlonFormatted = latlonFormatted;
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String contact) {
        this.mContact = contact;
    }

    public Boolean getIsDefault() {
        return mIsDefault;
    }

    public void setIsDefault(Boolean _default) {
        this.mIsDefault = _default;
    }

    /**
     * setAddress and setProfileAddress write the same field, and getAddress and getProfileAddress
     * both read it.
     */
    public void setAddress(ProfileAddress profileAddress) {
        this.mProfileAddress = profileAddress;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public ProfileAddress getAddress() {
        return mProfileAddress;
    }

    public int getIsDefaultFromServer() {
        return isDefaultFromServer;
    }

    public void setIsDefaultFromServer(int isDefaultFromServer) {
        this.isDefaultFromServer = isDefaultFromServer;
    }

    public ProfileAddress getProfileAddress() {
        return mProfileAddress;
    }

    public void setProfileAddress(ProfileAddress profileAddress) {
        this.mProfileAddress = profileAddress;
    }
}
