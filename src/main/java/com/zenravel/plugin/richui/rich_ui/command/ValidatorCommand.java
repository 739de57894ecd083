/*
 * Validates every material input field in the command's list and collects those left invalid. It
 * sets the result to true and reports success only when none failed; otherwise the result is false
 * and failure is reported with code 0.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import android.view.View;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractValidatorCommand;
import com.zenravel.plugin.richui.rich_ui.materialInputField.element.MaterialInputFieldElementView;

import java.util.ArrayList;
import java.util.Map;

public class ValidatorCommand extends AbstractValidatorCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {
        ArrayList<View> materialInputFields = (ArrayList) getMaterialInputFields();
        ArrayList<MaterialInputFieldElementView> materialInputFieldElements= new ArrayList<>();
        for(View view : materialInputFields){
            // Views of any other type are skipped and count as neither valid nor invalid.
            if(view instanceof MaterialInputFieldElementView) {
                MaterialInputFieldElementView materialInputFieldElement = (MaterialInputFieldElementView)view;
                // validate runs on every field with no early exit, so each field is still
                // validated after another one has failed.
                materialInputFieldElement.validate();
                if(!materialInputFieldElement.isValid()) {
                    materialInputFieldElements.add(materialInputFieldElement);
                }
            }
        }
        // An empty list, or one with no material input fields, yields a valid result.
        if(materialInputFieldElements.size() == 0) {
            setResultIsValid(true);
            listener.receiveSuccess();
        }
        else{
            setResultIsValid(false);
            listener.receiveFailure(0,null);
        }
    }
}
