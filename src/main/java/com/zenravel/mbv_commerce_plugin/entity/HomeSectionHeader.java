/*
 * Section header with a label, the numeric enabled flag as sent in JSON, and a Boolean view
 * derived from that flag.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IHomeSectionHeader;

public class HomeSectionHeader extends SimpleEntity implements IHomeSectionHeader {
    @SerializedName("label")
    private String mLabel;
    @SerializedName("enabled")
    private Double mEnabled;
    private Boolean mEnabledBool;

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    /**
     * Recomputed and written back on every call, so a value passed to setEnabledBool is not what
     * this returns. Only exactly 1.0 gives true; null, 0, 2 or 0.5 all give false.
     */
    public Boolean getEnabledBool() {
        mEnabledBool = false;
        if (getEnabled() != null && getEnabled() == 1) mEnabledBool = true;
        return mEnabledBool;
    }

    public void setEnabledBool(Boolean mEnabledBool) {
        this.mEnabledBool = mEnabledBool;
    }

    public Double getEnabled() {
        return mEnabled;
    }

    public void setEnabled(Double mEnabled) {
        this.mEnabled = mEnabled;
    }
}
