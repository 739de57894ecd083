/*
 * Search suggestion entry that Gson fills from the JSON keys value, type, id, image, description,
 * count and offers_available. Its getters and setters are plain, except for the count label.
 * getCountLabel rebuilds that label from the count on each call, so the count must be set before
 * the label is read.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.ISearchSuggestion;

public class SearchSuggestion extends SimpleEntity implements ISearchSuggestion {


    @SerializedName("value")
    private String mValue;


    @SerializedName("type")
    private String mType;


    @SerializedName("id")
    private String mId;

    @SerializedName("image")
    private String mImage;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("count")
    private Double mCount;

    /**
     * Has no JSON key annotation, and getCountLabel overwrites it whenever the count is positive.
     */
    private String mCountLabel;

    @SerializedName("offers_available") private Boolean mOffersAvailable;

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public void setValue(String value) {
        this.mValue = value;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        this.mId = id;
    }

    @Override
    public String getImage() {
        return mImage;
    }

    @Override
    public void setImage(String image) {
        this.mImage = image;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public void setDescription(String description) {
        this.mDescription = description;
    }

    @Override
    public Double getCount() {
        return mCount;
    }

    @Override
    public void setCount(Double count) {
        this.mCount = count;
    }

    @Override
    public String getCountLabel() {

        // A null or non-positive count leaves mCountLabel as last stored, which may be null or
        // whatever setCountLabel gave.
        if(this.getCount()!=null && this.getCount()>0)
        {
            // The count is truncated by intValue, so 1.0 gives "(1 restaurant)" and 2.9 gives "(2
            // restaurants)".
            mCountLabel = "(" + this.getCount().intValue() + " restaurant)";

            if(this.getCount()>1)
            {
                mCountLabel = "(" + this.getCount().intValue() + " restaurants)";
            }
        }


        return mCountLabel;
    }

    /**
     * The stored value only survives a later getCountLabel call when the count is null or not
     * above zero.
     */
    @Override
    public void setCountLabel(String countLabel) {
        mCountLabel = countLabel;
    }

    @Override
    public Boolean getOffersAvailable() {

        return mOffersAvailable;
    }

    @Override
    public void setOffersAvailable(Boolean offersAvailable) {
        this.mOffersAvailable = offersAvailable;
    }
}
