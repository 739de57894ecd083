/*
 * Base for table-booking instructions. It carries the BookingRegisterData from the "data"
 * parameter and the target store id from "store_id". Subclasses read both through the getters, and
 * no result is declared.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Parameter;
import com.zenravel.mbv_commerce_plugin.entity.BookingRegisterData;

/**
 * BookTable Command abstract class
 */
public abstract class AbstractBookTableCommand extends SimpleDataInstruction {
    @Parameter(key = "data")
    private BookingRegisterData mData;

    @Parameter(key = "store_id")
    private String mStoreId;
    /**
     * Returns the booking data mData
     *
     * @return
     */
    public BookingRegisterData getData() {
        return mData;
    }

    /**
     * Returns store_id
     *
     * @return
     */
    public String getStoreId() { return mStoreId; }

}
