/*
 * Gson-mapped entity for a link-style action, read from the JSON keys href, target, image and
 * label, with plain accessors from IAction.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IAction;

public class Action extends SimpleEntity implements IAction{
    @SerializedName("href")
    private String mHref ;
    @SerializedName("target")
    private String mTarget ;
    @SerializedName("image")
    private String mImage ;
    @SerializedName("label")
    private String mLabel ;

    public Action() {
    }

    @Override
    public String getTarget() {
        return mTarget;
    }

    @Override
    public void setTarget(String target) {
        this.mTarget = target;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public void setLabel(String label) {
        this.mLabel = label;
    }

    @Override
    public String getHref() {
        return mHref;
    }

    @Override
    public void setHref(String href) {
        this.mHref = href;
    }

    @Override
    public String getImage() {
        return mImage;
    }

    @Override
    public void setImage(String image) {
        this.mImage = image;
    }
}
