/*
 * Holds two display labels for a status, one for the restaurant app and one for the order manager,
 * through plain accessors.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStatusLabels;

public class StatusLabels extends SimpleEntity implements IStatusLabels {

    /**
     * No JSON key annotations are declared here, unlike in the sibling entities.
     */
    private String mAppRestoLabel;

    private String mOrderManagerLabel;

    @Override
    public String getAppRestoLabel() {
        return mAppRestoLabel;
    }

    @Override
    public void setAppRestoLabel(String appRestolabel) {
        this.mAppRestoLabel = appRestolabel;
    }

    @Override
    public String getOrderManagerLabel() {
        return mOrderManagerLabel;
    }

    @Override
    public void setOrderManagerLabel(String orderManagerLabel) {
        this.mOrderManagerLabel = orderManagerLabel;
    }

}
