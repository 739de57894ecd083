/*
 * Registers a validation rule on one material input field that passes only when its text equals
 * the current text of a second field. The command only attaches the rule and reports success at
 * once; the comparison itself runs later, whenever the field validates.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractAddFieldsEqualValidatorCommand;
import com.zenravel.plugin.richui.rich_ui.materialInputField.element.MaterialInputFieldElementView;

import java.util.Map;

public class AddFieldsEqualValidatorCommand extends AbstractAddFieldsEqualValidatorCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {
        final MaterialInputFieldElementView compareField = (MaterialInputFieldElementView) getCompareField();
        ((MaterialInputFieldElementView) getField()).addValidationClause(new MaterialInputFieldElementView.MaterialInputValidationClause() {
            @Override
            public void beginEditing(MaterialInputFieldElementView inputView) {
            }

            @Override
            public boolean isValid(String text) {
                // The other field is read at each validation, so later edits to it count; the
                // match is exact and case-sensitive, so "Abc" against "abc" fails.
                return text.equals(compareField.getInputText());
            }

            @Override
            public void afterValidation(MaterialInputFieldElementView inputView) {
            }
        });
        listener.receiveSuccess();
    }
}
