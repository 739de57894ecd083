/*
 * Sets the command's result to whether the navigation history of the current root activity's
 * active context is empty, then reports success. If looking up the current activity throws
 * MobyKException, the trace is printed and failure is reported with the view-not-exist code.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.ErrorCodes;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractCurrentViewHistoryIsEmptyCommand;

import java.util.Map;

public class CurrentViewHistoryIsEmptyCommand extends AbstractCurrentViewHistoryIsEmptyCommand {

	@Override
	public void execute(IMobyContext mContext, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {
		try {
			RootControllerActivity rcA = (RootControllerActivity) getCurrentActivity(mContext);
			// A history of size 0 gives a true result; any other size gives false.
			setResultIsempty(rcA.getHistory().size(rcA.getActualContextHistory()) == 0);
			listener.receiveSuccess();
		} catch (MobyKException e) {
			e.printStackTrace();
			listener.receiveFailure(ErrorCodes.VIEW_NOT_EXIST.getErrorCode(), "Root not found", e);
		}
	}
}
