/*
 * Checks that the password and confirmation inputs hold the same text, marks both fields valid or
 * invalid on screen to match, records the outcome as the command's result and tells the listener.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractNewConfirmPasswordCommand;
import com.zenravel.plugin.richui.rich_ui.materialInputField.element.MaterialInputFieldElementView;

import java.util.Map;

public class NewConfirmPasswordCommand extends AbstractNewConfirmPasswordCommand {

	@Override
	public void execute(IMobyContext context, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {
		MaterialInputFieldElementView passwordMateIes		= (MaterialInputFieldElementView)getPasswordInput();
		MaterialInputFieldElementView confirmPasswordEdTxt	= (MaterialInputFieldElementView)getConfirmPasswordInput();
		// The comparison is exact and case-sensitive; in both branches the result is set before
		// the listener is called, so a callback reading it sees the new value.
		if(passwordMateIes.getInputText().equals(confirmPasswordEdTxt.getInputText())) {
			passwordMateIes.displayInputValid();
			confirmPasswordEdTxt.displayInputValid();
			setResultIsValid(true);
			listener.receiveSuccess();
		}
		else{
			setResultIsValid(false);
			passwordMateIes.displayInputInvalid();
			confirmPasswordEdTxt.displayInputInvalid();
			listener.receiveFailure(0,null);
		}
	}
}
