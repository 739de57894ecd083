/*
 * Plain holder for one offer entry with an id, short label, type, title and nested DiscountLabels.
 * It has no parsing constructor, so its fields are filled through the setters or by Gson using the
 * @SerializedName keys.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IDiscountOffer;

public class DiscountOffer extends SimpleEntity implements IDiscountOffer {

    @SerializedName("id")
    private String mId;
    @SerializedName("short_label")
    private String mShortlabel;
    @SerializedName("type")
    private String mType;
    /**
     * Nested label texts, mapped from the JSON key labels into a DiscountLabels object.
     */
    @SerializedName("labels")
    private DiscountLabels mLabels;
    @SerializedName("title")
    private String mTitle;

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        this.mId = id;
    }

    @Override
    public String getShortlabel() {
        return mShortlabel;
    }

    @Override
    public void setShortlabel(String shortlabel) {
        this.mShortlabel = shortlabel;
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
    public DiscountLabels getLabels() {
        return mLabels;
    }

    @Override
    public void setLabels(DiscountLabels labels) {
        this.mLabels = labels;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

}
