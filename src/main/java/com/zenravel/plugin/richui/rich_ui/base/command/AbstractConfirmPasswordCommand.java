/*
 * Abstract instruction base that receives a list of input views and carries one Boolean result
 * back to the caller. A subclass reads the inputs with getMaterialInputs and stores its outcome
 * with setResultIsvalid.
 */
package com.zenravel.plugin.richui.rich_ui.base.command;

import android.view.View;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.List;

public abstract class AbstractConfirmPasswordCommand extends SimpleDataInstruction {


    @SimpleInstruction.Parameter(key = "material_inputs")
    private List<View> mMaterialInputs;


    /**
     * Output slot under the key "isvalid"; it stays null until setResultIsvalid is called, and the
     * key differs from the "is_valid" used by other commands here.
     */
    @SimpleInstruction.Result(key = "isvalid")
    private Boolean mResultIsvalid;




    public List<View> getMaterialInputs() {
        return mMaterialInputs;
    }

    public Boolean getResultIsvalid() {
        return mResultIsvalid;
    }

    public void setResultIsvalid(Boolean isvalid) {
        this.mResultIsvalid = isvalid;
    }
}
