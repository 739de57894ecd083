/*
 * Attaches a minimum-length rule to each material input field in the command's input list, then
 * reports success. Each field gets its own clause object holding the threshold, and that clause is
 * checked later, when the field validates.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import android.view.View;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractAddMinCharValidatorCommand;
import com.zenravel.plugin.richui.rich_ui.materialInputField.element.MaterialInputFieldElementView;

import java.util.ArrayList;
import java.util.Map;

public class AddMinCharValidatorCommand extends AbstractAddMinCharValidatorCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {
        // The raw-typed double cast lets the input list be walked as views; each element must
        // really be a MaterialInputFieldElementView or the next cast throws.
        for(View view : (ArrayList<View>) (ArrayList) this.getMaterialInputs()){
            MaterialInputFieldElementView materialInputFieldElementView = (MaterialInputFieldElementView)view;
            // The minimum is parsed from its string form on every pass; a value that is not an
            // integer throws NumberFormatException, and the listener is never called.
            MaterialInputFieldElementView.MaterialInputValidationClause addMinCharValidatorClause = new MinCharValidationClause(Integer.parseInt(this.getMinimumCharacters()));
            materialInputFieldElementView.addValidationClause(addMinCharValidatorClause);
        }
        listener.receiveSuccess();
    }

    class MinCharValidationClause implements MaterialInputFieldElementView.MaterialInputValidationClause {

        int minimumCharacters;

        MinCharValidationClause(int mininumCharacters){
            this.minimumCharacters = mininumCharacters;
        }

        @Override
        public boolean isValid(String text) {
            // The bound is inclusive: with a minimum of 3, "ab" fails and "abc" passes; a minimum
            // of 0 or less accepts any text, even an empty one.
            if(text.length() >= minimumCharacters){
                return true;
            }
            return false;
        }

        @Override
        public void beginEditing(MaterialInputFieldElementView materialInputFieldElementView) {

        }

        @Override
        public void afterValidation(MaterialInputFieldElementView materialInputFieldElementView) {

        }
    }
}
