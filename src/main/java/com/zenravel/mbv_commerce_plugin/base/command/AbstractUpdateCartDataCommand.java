/*
 * Abstract instruction with five read-only cart inputs: order id, comment, time, uid and a cutlery
 * flag. All but the flag are plain strings, and no result field is declared.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbstractUpdateCartDataCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "order_id")
    private String mOrderId;
    public String getOrderId() {
        return mOrderId;
    }

    @SimpleInstruction.Parameter(key = "data_comment")
    private String mDataComment;
    public String getDataComment() {
        return mDataComment;
    }

    // The time is held as a String, not a Date, and this class does no parsing or formatting of
    // it.
    @SimpleInstruction.Parameter(key = "data_time")
    private String mDataTime;
    public String getDataTime() {
        return mDataTime;
    }

    @SimpleInstruction.Parameter(key = "uid")
    private String mUid;
    public String getUid() {
        return mUid;
    }

    @SimpleInstruction.Parameter(key = "data_cutlery")
    private Boolean mDataCutlery;
    public Boolean getDataCutlery() {
        return mDataCutlery;
    }

}
