/*
 * Compares the text of two material input fields, the first as the password and the second as its
 * confirmation. It stores whether they match as the command's result and reports success or
 * failure to match.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import android.view.View;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractConfirmPasswordCommand;
import com.zenravel.plugin.richui.rich_ui.materialInputField.element.MaterialInputFieldElementView;

import java.util.ArrayList;
import java.util.Map;

public class ConfirmPasswordCommand extends AbstractConfirmPasswordCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {
        ArrayList<View> materialInputFields = (ArrayList) this.getMaterialInputs();
        if(materialInputFields.size() == 2){
            String password = ((MaterialInputFieldElementView)materialInputFields.get(0)).getInputText();
            String confirmPassword = ((MaterialInputFieldElementView)materialInputFields.get(1)).getInputText();
            // The match is exact and case-sensitive; a mismatch sets the result to false before
            // failure is reported with code 0 and an empty message.
            if(password.equals(confirmPassword)){
                this.setResultIsvalid(true);
                listener.receiveSuccess();
            }
            else{
                this.setResultIsvalid(false);
                listener.receiveFailure(0,"");
            }
        }
    }
}
