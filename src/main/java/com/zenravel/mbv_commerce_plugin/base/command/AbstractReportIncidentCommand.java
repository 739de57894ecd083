/*
 * Abstract instruction with a single input under the key data, an IncidentFormData object that
 * subclasses read through getData. It declares no result field.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.IncidentFormData;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbstractReportIncidentCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "data")
    private IncidentFormData mData;
    public IncidentFormData getData() {
        return mData;
    }

}
