/*
 * Base for an instruction with no parameters and two results, a discount id string and an
 * availability flag, which subclasses set separately.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractGetLaunchDiscountCommand extends SimpleDataInstruction {

    @SimpleInstruction.Result(key = "discount_id")
    private String mResultDiscountId;

    /**
     * Boxed Boolean, so it can be null as well as true or false; nothing here links it to the
     * discount id.
     */
    @SimpleInstruction.Result(key = "is_available")
    private Boolean mResultIsAvailable;

    public String getResultDiscountId() {
        return mResultDiscountId;
    }

    public void setResultDiscountId(String pResultDiscountId) {
        this.mResultDiscountId = pResultDiscountId;
    }

    public Boolean getResultIsAvailable() {
        return mResultIsAvailable;
    }

    public void setResultIsAvailable(Boolean pResultIsAvailable) {
        this.mResultIsAvailable = pResultIsAvailable;
    }

}
