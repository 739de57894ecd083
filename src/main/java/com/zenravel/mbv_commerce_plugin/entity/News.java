/*
 * News item in a home feed, bound by Gson from the id, title, subtitle, updated, image,
 * description and action keys. The raw updated string and the nested description object are kept
 * as sent. getDate, getDescription and getSummary derive their values from these on each call and
 * store the result. A value set through the matching setter is therefore returned only while its
 * source is absent or unparseable.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.INews;
import com.zenravel.mk_commons_plugin.utils.MKCommonsDateUtils;

import java.util.Date;

public class News extends SimpleEntity implements INews {

    @SerializedName("id")
    private String mId;
    /**
     * Bound to the JSON "subtitle" key even though it holds the store name.
     */
    @SerializedName("subtitle")
    private String mStoreName;

    private Date mDate;

    @SerializedName("updated")
    private String mDateString;

    @SerializedName("image")
    private String mImage;

    @SerializedName("description")
    private StoreDescription mDescriptionObject;

    private String mDescription;

    private String mSummary;

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    @SerializedName("action")
    private Action mAction;

    public String getDateString() {
        return mDateString;
    }

    public void setDateString(String mDateString) {
        this.mDateString = mDateString;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String mImage) {
        this.mImage = mImage;
    }

    /**
     * Whenever the description object is non-null, its value overwrites anything set through
     * setDescription. Otherwise this returns the last set value, or null.
     */
    public String getDescription() {
        if (getmDescriptionObject() != null)
            mDescription = getmDescriptionObject().getValue();
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    /**
     * Follows the same rule as getDescription, using the description object's summary.
     */
    public String getSummary() {
        if (getmDescriptionObject() != null)
            mSummary = getmDescriptionObject().getSummary();
        return mSummary;
    }

    public void setSummary(String mSummary) {
        this.mSummary = mSummary;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action mAction) {
        this.mAction = mAction;
    }

    /**
     * Parses the updated string with MKCommonsDateUtils on every call. A null result keeps the
     * previous mDate, so a date from setDate survives only while updated yields no date.
     */
    @Override
    public Date getDate() {
        Date date = MKCommonsDateUtils.dateFromString(getDateString());
        if (date != null) mDate = date;
        return mDate;
    }

    public void setDate(Date mDate) {
        this.mDate = mDate;
    }


    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @SerializedName("title")
    private String mTitle;

    public StoreDescription getmDescriptionObject() {
        return mDescriptionObject;
    }

    public void setmDescriptionObject(StoreDescription mDescriptionObject) {
        this.mDescriptionObject = mDescriptionObject;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String mStoreName) {
        this.mStoreName = mStoreName;
    }
}
