/*
 * Shows the command's message as a toast centered on screen, then reports success.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import android.view.Gravity;
import android.widget.Toast;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractPrintToastCommand;

import java.util.Map;

public class PrintToastCommand extends AbstractPrintToastCommand {

	@Override
	public void execute(IMobyContext context, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {
		String text = getMessage();
		// A missing duration becomes 0, which is the value of Toast.LENGTH_SHORT, while 1 is
		// LENGTH_LONG; any other value is passed to makeText as it is.
		int time = (getDuration() != null? getDuration().intValue(): 0);

		// Creating a toast
		Toast toast= Toast.makeText(context.getContext(),text, time);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show ();
		listener.receiveSuccess();
	}
}
