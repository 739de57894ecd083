/*
 * Describes one shipping mode, pickup or delivery, with a type string, a label and a status. The
 * status reuses StoreOfficeHour for its open flags and hours. Store.getHoursNews collects these
 * objects, and callers of that list reach each mode's hours through getStatus.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoreShippingsData;

public class StoreShippingsData extends SimpleEntity implements IStoreShippingsData {

    @SerializedName("type")
    private String mType;

    @SerializedName("label")
    private String mLabel;

    @SerializedName("status")
    private StoreOfficeHour mStatus;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public StoreOfficeHour getStatus() {
        return mStatus;
    }

    public void setStatus(StoreOfficeHour status) {
        this.mStatus = status;
    }

}
