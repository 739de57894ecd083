/*
 * Runs one context instruction: it writes a value to a context variable described by a
 * ContextInstructionParamsVo and publishes an ON_SUCCESS or ON_FAIL ContextEvent. execute first
 * registers the instruction's triggers on the root activity, then chooses a route by variable
 * path. A path the ContextProxy defines goes to a resolved sub-command. A "./$params/" path with a
 * selectedChild controller is written into that controller. Any other path fails. Success and
 * failure both end in finished, which unregisters the triggers and clears the context reference;
 * cancel detaches and stops a running sub-command.
 */
package com.zenravel.core.data.instruction;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.enums.CustomType;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionVo;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.plugin.context.ContextEvent;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import com.zenravel.plugin.proxy.CustomContextApiFacade;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class PutInContextCommand extends SimpleCommand
{
	private static final String TAG = "PutInContextCommand";

	/**
	 * Command that does the write for defined variables; it is kept in a field so cancel can reach
	 * it.
	 */
	private SimpleCommand subCommand = null;
	/**
	 * Weak so the command does not keep the context alive; finished reads it to unregister
	 * triggers and then clears it.
	 */
	WeakReference<IMobyContext> contextRef = null;

	public PutInContextCommand()
	{

	}

	@Override
	public boolean isSingleInstance()
	{
		// Instances keep per-run state in subCommand and contextRef.
		return false;
	}

	@Override
	public void execute(IMobyContext context, Object data)
	{
		super.execute(context, data);
		// Set before any route can finish, because finished dereferences it whenever triggers
		// exist.
		contextRef = new WeakReference<>(context);
		ContextInstructionParamsVo data1 = (ContextInstructionParamsVo)data;

		// get the context proxy
		ContextProxy contextProxy = (ContextProxy)CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");

		// register event
		if(data1.getDefinition().getTriggers() != null) {
			// Each trigger name maps to a list of macro scripts, registered as an event for the
			// life of this command; finished removes them by the same names.
			for (String triggerName : data1.getDefinition().getTriggers().keySet())
			{
				List<MacroScriptVo> triggers1 = (List) data1.getDefinition().getTriggers().get(triggerName);
				((RootControllerActivity)context.getContext()).registerEvent(triggerName, data1.getDefinition(), triggers1);
			}
		}

		// Only a path the proxy has a definition for takes the sub-command route; the definition's
		// isMultiple flag selects the collection handler or the single-value handler.
		VariableDefinitionVo entity = contextProxy.getVariableDefinitionByPath(data1.getDefinition().getVariablePath());
		if(entity != null)
		{
			if (entity.getDefinition().isMultiple())
			{
				executePutCollectionInContextCommand(context, data1);
				return;
			}
			else
			{
				executePutSingleDataInContextCommand(context, data1);
				return;
			}
		}
		else if(data1.getDefinition().getVariablePath().contains("./$params/")
				&& data1.getEventParams().containsKey("selectedChild"))
		{
			// find MobyController
			MobyController mc = (MobyController)data1.getEventParams().get("selectedChild");
			try
			{
				// Example: "./$params/foo" becomes parameter "foo". replace removes every
				// occurrence of the prefix. The controller is then redrawn and success is
				// published, while a ContextOperationException publishes failure.
				mc.putInParameter(data1.getDefinition().getVariablePath().replace("./$params/", ""), data1.getValueParams());
				mc.refreshDisplay();
				commandsucceeded(context, data1, null);
				return;
			}
			catch (ContextOperationException e)
			{
				e.printStackTrace();

				commandFailed(context, data1, null);
				return;
			}
		}
		else
		{
			// Unknown paths, and "./$params/" paths without a selectedChild entry, fail with a
			// null error map.
			Log.e(TAG, data1.getDefinition().getVariablePath() + " not exist.");

			commandFailed(context, data1, null);
			return;
		}
	}

	@Override
	public void cancel()
	{
		// The listener is detached before cancelling, so the listener set in executeSubCommand
		// cannot publish a failure for this cancel.
		if(subCommand != null)
		{
			subCommand.setCommandListener(null);
			subCommand.cancel();
			subCommand = null;
		}

		super.cancel();
	}

	/**
	 * To generate a custom command declare for case of custom implementation
	 */
	private static SimpleCommand generateCustomCommand(ContextInstructionVo definitionVo) {
		// A null or empty custom class, or a custom class with no configured command class, gives
		// null, and the caller falls back to a built-in command.
		String commandClassName = null;
		if(definitionVo.getCustomClass() != null && !definitionVo.getCustomClass().isEmpty())
			commandClassName = CustomProperties.getInstance().getCommandClassName(CustomType.ACTION, definitionVo.getCustomClass());

		if (commandClassName == null || commandClassName.equals(""))
			return null;

		SimpleCommand command = null;
		try
		{
			// Created through its public no-argument constructor; any failure, including a wrong
			// type, is logged and null is returned.
			command = (SimpleCommand)Class.forName(commandClassName).getConstructor().newInstance();
		}
		catch (Exception e)
		{
			Log.e(TAG, "[generateCustomCommand] Failed to generate custom Command", e);
		}
		return command;
	}

	private void executePutSingleDataInContextCommand(IMobyContext context, ContextInstructionParamsVo data)
	{
		subCommand = generateCustomCommand(data.getDefinition());
		if(subCommand == null)
		{
			// The built-in name is the operation type's value2 without "context_": for example,
			// "context_set" resolves "commands/set" in scope "mbvcoredata".
			String instructionName = data.getDefinition().getOperation().getOperationType().getValue2().replace("context_", "");

			subCommand = (SimpleCommand)context.getResolverCustomClass().getCustomObject("mbvcoredata", "commands/" + instructionName);
		}

		executeSubCommand(context, data);
	}

	private void executePutCollectionInContextCommand(IMobyContext context, ContextInstructionParamsVo data)
	{
		// Resolves the sub-command exactly as the single-value handler does.
		subCommand = generateCustomCommand(data.getDefinition());
		if(subCommand == null)
		{
			String instructionName = data.getDefinition().getOperation().getOperationType().getValue2().replace("context_", "");

			subCommand = (SimpleCommand)context.getResolverCustomClass().getCustomObject("mbvcoredata", "commands/" + instructionName);
		}


		executeSubCommand(context, data);
	}

	private void executeSubCommand(final IMobyContext context, final ContextInstructionParamsVo data)
	{
		// If no command could be resolved, the instruction fails at once with no error map.
		if(subCommand != null)
		{
			subCommand.setCommandListener(new CommandListener()
			{
				@Override
				public void commandStarted(Command command)
				{

				}

				@Override
				public void commandWillCanceled(Command command)
				{
					// Cancelling the sub-command is published as a failure of this instruction.
					commandFailed(context, data, null);
				}

				@Override
				public void commandFinished(Command command, Object result)
				{
					Map results = (Map)result;
					// The result is cast to a Map, and its "error_state" entry, compared with
					// ContextProxy.STATE_OK, decides the outcome; the whole map is forwarded
					// either way.
					if(results.get("error_state") == ContextProxy.STATE_OK)
					{
						commandsucceeded(context, data, results);
					}
					else
					{
						commandFailed(context, data, results);
					}
				}
			});
			// Gets the same context and params, so the sub-command sees the whole instruction,
			// triggers included.
			subCommand.execute(context, data);
		}
		else
			commandFailed(context, data, null);
	}

	/**
	 * Publishes ON_SUCCESS with the result map (the parameter named error), then sends a
	 * context-updated notification for the written path before finishing.
	 */
	protected void commandsucceeded(IMobyContext context, ContextInstructionParamsVo instruction, Map error)
	{
		ContextEvent eventMgr = new ContextEvent(EventTypeEnum.ON_SUCCESS, instruction.getDefinition(), error, instruction.getScriptContext());
		((MobyKActivity)context.getContext()).publish(context, eventMgr, error);

		ContextUtils.sendContextUpdatedNotification(context.getContext(), instruction.getDefinition().getVariablePath());
		finished();
	}

	/**
	 * Publishes ON_FAIL with whatever map is available, often null, and sends no context-updated
	 * notification.
	 */
	protected void commandFailed(IMobyContext context, ContextInstructionParamsVo instruction, Map error)
	{
		ContextEvent eventMgr = new ContextEvent(EventTypeEnum.ON_FAIL, instruction.getDefinition(), error, instruction.getScriptContext());
		((MobyKActivity)context.getContext()).publish(context, eventMgr, error);

		finished();
	}

	@Override
	public void finished()
	{
		ContextInstructionParamsVo data = (ContextInstructionParamsVo)getData();

		// unregister event
		if(data.getDefinition().getTriggers() != null) {
			// Unregisters the same trigger names execute registered, using the activity from the
			// weak reference.
			for (String triggerName : data.getDefinition().getTriggers().keySet())
			{
				((RootControllerActivity)contextRef.get().getContext()).unRegisterEvent(triggerName, data.getDefinition());
			}
		}
		// Cleared so a finished command keeps no reference to the context, before the base finish
		// runs.
		contextRef = null;

		super.finished();
	}
}
