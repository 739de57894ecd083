/*
 * Throws a PluginError with a fixed message every time it runs, so the listener is never notified
 * and the error propagates to whatever invoked the command.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.PluginError;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractCrashApplicationCommand;

import java.util.Map;

public class CrashApplicationCommand extends AbstractCrashApplicationCommand {

	@Override
	public void execute(IMobyContext mContext, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {
		throw new PluginError("Crash Test");
	}
}
