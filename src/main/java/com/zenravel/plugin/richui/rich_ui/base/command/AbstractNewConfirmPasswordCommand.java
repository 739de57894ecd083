/*
 * Abstract instruction base that receives two separate views, a password input and a confirmation
 * input, and returns one Boolean under "is_valid". Unlike the list-based confirm command, each
 * input arrives under its own key, so a subclass need not rely on list order. It reads them
 * through the getters and writes its outcome through setResultIsValid.
 */
package com.zenravel.plugin.richui.rich_ui.base.command;

import android.view.View;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractNewConfirmPasswordCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "password_input")
    private View mPasswordInput;

    @SimpleInstruction.Parameter(key = "confirm_password_input")
    private View mConfirmPasswordInput;



    /**
     * Stays null until setResultIsValid is called by a subclass.
     */
    @SimpleInstruction.Result(key = "is_valid")
    private Boolean mResultIsValid;

    /**
     * Getters
     */
    public View getPasswordInput() {
        return mPasswordInput;
    }

    public View getConfirmPasswordInput() {
        return mConfirmPasswordInput;
    }

    public Boolean getResultIsValid() {
        return mResultIsValid;
    }

    public void setResultIsValid(Boolean resultIsValid) {
        this.mResultIsValid = resultIsValid;
    }
}
