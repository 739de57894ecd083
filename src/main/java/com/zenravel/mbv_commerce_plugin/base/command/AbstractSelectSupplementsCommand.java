/*
 * Abstract instruction with two read-only inputs: a list of ISupplement under supplements and a
 * Double under quantity.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbstractSelectSupplementsCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "supplements")
    private List<ISupplement> mSupplements;
    public List<ISupplement> getSupplements() {
        return mSupplements;
    }

    // Boxed Double, so it can be null, and it can hold fractional values as well as whole counts.
    @SimpleInstruction.Parameter(key = "quantity")
    private Double mQuantity;
    public Double getQuantity() {
        return mQuantity;
    }

}
