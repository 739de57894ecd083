/*
 * Footer of a home section that holds one Action bound from the "action" key; it stays null when
 * the JSON has no action.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IHomeSectionFooter;

public class HomeSectionFooter extends SimpleEntity implements IHomeSectionFooter {

    @SerializedName("action")
    private Action mAction;

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action mAction) {
        this.mAction = mAction;
    }
}
