/*
 * Command that EventReceiverCommand resolves for plugin instructions; its execute gets the
 * instruction, a PathParser over the script's content accessor, and the script's data map.
 */
package com.zenravel.client.android.mobyk.services.action.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.action.instruction.plugin.PluginInstructionVo;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.proxy.Command;

import java.util.Map;

public interface IPluginCommand extends Command{
	void execute(IMobyContext context, PluginInstructionVo pluginInstruction,PathParser parser, Map<String,Object> params);
}
