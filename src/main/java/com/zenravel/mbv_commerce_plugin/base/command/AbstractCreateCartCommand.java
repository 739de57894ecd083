package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Parameter;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;

/**
 * CreateCart Command abstract class
 */
public abstract class AbstractCreateCartCommand extends SimpleDataInstruction {

    @Parameter(key = "store_id")
    private String mStoreId;

    /**
     * The date-time is a plain String, and no format is checked here.
     */
    @Parameter(key = "data_time")
    private String mDataTime;

    /**
     * The key is "shippingtype" with no underscore, unlike "shipping_type" elsewhere, and changing
     * it changes which parameter is read.
     */
    @Parameter(key = "shippingtype")
    private ShippingType mShippingtype;


    /**
     * Returns the Store id
     *
     * @return
     */
    public String getStoreId() {
        return mStoreId;
    }

    /**
     * Returns the date Time
     *
     * @return
     */
    public String getDataTime() {
        return mDataTime;
    }

    /**
     * Returns the Shipping Type
     *
     * @return
     */
    public ShippingType getShippingtype() {
        return mShippingtype;
    }
}
