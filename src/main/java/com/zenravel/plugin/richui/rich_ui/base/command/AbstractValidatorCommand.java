/*
 * Abstract instruction base that receives a list of input field views and returns a single Boolean
 * under "is_valid". A subclass reads the list with getMaterialInputFields, checks it, and stores
 * the outcome with setResultIsValid.
 */
package com.zenravel.plugin.richui.rich_ui.base.command;

import android.view.View;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.List;

public abstract class AbstractValidatorCommand extends SimpleDataInstruction {


    @SimpleInstruction.Parameter(key = "material_input_fields")
    private List<View> mMaterialInputFields;

    /**
     * Null until setResultIsValid is called, so the result is undefined rather than false when a
     * subclass never sets it.
     */
    @SimpleInstruction.Result(key = "is_valid")
    private Boolean mResultIsValid;

    /**
     * Getters
     */

    public List<View> getMaterialInputFields() {
        return mMaterialInputFields;
    }

    public Boolean getResultIsValid() {
        return mResultIsValid;
    }

    public void setResultIsValid(Boolean resultIsValid) {
        this.mResultIsValid = resultIsValid;
    }
}
