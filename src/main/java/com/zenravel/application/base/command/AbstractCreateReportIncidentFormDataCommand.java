/*
 * Base for an instruction that receives an incident message and the reporter's phone, email, first
 * name and last name as strings, and declares an IncidentFormData result under the key data.
 * Inputs are read-only through getters; subclasses assign the output through setResultData.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.IncidentFormData;

public abstract class AbstractCreateReportIncidentFormDataCommand extends SimpleDataInstruction {

    /**
     * This class applies no default or validation, so unless the field is assigned it reads as
     * null.
     */
    @SimpleInstruction.Parameter(key = "message")
    private String mMessage;

    @SimpleInstruction.Parameter(key = "phone")
    private String mPhone;

    @SimpleInstruction.Parameter(key = "email")
    private String mEmail;

    @SimpleInstruction.Parameter(key = "first_name")
    private String mFirstName;

    @SimpleInstruction.Parameter(key = "last_name")
    private String mLastName;

    @SimpleInstruction.Result(key = "data")
    private IncidentFormData mResultData;

    public String getMessage() {
        return mMessage;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public IncidentFormData getResultData() {
        return mResultData;
    }

    public void setResultData(IncidentFormData pResultData) {
        mResultData = pResultData;
    }

}
