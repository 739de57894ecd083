/*
 * Broadcasts the action's event to the modules a RootControllerActivity currently shows and to its
 * app delegate, then reports the result in the data map. The footer, header, body and the body's
 * custom bar receive their events in that order, and any module that is null is skipped. All of
 * them share the action's event parameters and the script context from PARAM_SCRIPT_CONTEXT. The
 * command finishes synchronously inside execute.
 */
package com.zenravel.core.controller.instruction.routing;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

public class DispatchCommand extends SimpleCommand {

	private static final String	TAG	= "DispatchCommand";

	public DispatchCommand() {
	}

	@Override
	public void execute(IMobyContext mobyActivity, Object data) {
		super.execute(mobyActivity, data);

		// success starts true and only the context check sets it false, so every dispatch on a
		// RootControllerActivity ends in actionSucceeded.
		boolean success = true;

		int errorCode = 0;
		String errorType = null;
		if (mobyActivity.getContext() instanceof RootControllerActivity) {
			RootControllerActivity activity = (RootControllerActivity) mobyActivity.getContext();

			ActionVo action = (ActionVo) ((Map<String, Object>) data).get("PARAM_ACTION");
			if (activity.getFooterModule() != null) {
				// Each ModuleEvent is built with the module that publishes it, so no event
				// instance is shared between modules.
				ModuleEvent event = new ModuleEvent(action.getEvent(), activity.getFooterModule());
				activity.getFooterModule().publish(mobyActivity, event, action.getEventParameters(), (IContextContainer) ((Map<String, Object>) data).get("PARAM_SCRIPT_CONTEXT"));
			}
			if (activity.getHeaderModule() != null) {
				ModuleEvent event = new ModuleEvent(action.getEvent(), activity.getHeaderModule());
				activity.getHeaderModule().publish(mobyActivity, event, action.getEventParameters(), (IContextContainer) ((Map<String, Object>) data).get("PARAM_SCRIPT_CONTEXT"));
			}
			if (activity.getBodyModule() != null) {
				ModuleEvent event = new ModuleEvent(action.getEvent(), activity.getBodyModule());
				activity.getBodyModule().publish(mobyActivity, event, action.getEventParameters(), (IContextContainer) ((Map<String, Object>) data).get("PARAM_SCRIPT_CONTEXT"));

				// The custom bar is reached only through the body module, so it gets the event
				// only when a body exists.
				if (activity.getBodyModule().getCustomBar() != null) {
					event = new ModuleEvent(action.getEvent(), activity.getBodyModule().getCustomBar());
					activity.getBodyModule().getCustomBar().publish(mobyActivity, event, action.getEventParameters(), (IContextContainer) ((Map<String, Object>) data).get("PARAM_SCRIPT_CONTEXT"));
				}
			}

			// The app delegate is notified on every dispatch here, even when no header, footer or
			// body module is present.
			activity.dispatchOnAppDelegate(action.getEvent(), action.getEventParameters());

			if (success) {
				actionSucceeded();
			}

		} else {
			Log.e(TAG, "Error : Context must be instance of RootControllerActivity");
			success = false;
			errorCode = 602;
			errorType = "internal_error";
		}

		if (!success) {
			actionFailed(errorType, errorCode);
		}

	}

	/**
	 * Merges the OK state into an existing PARAM_EVENTS map instead of replacing it. Keys already
	 * in the caller's map survive, and only error_state is overwritten.
	 */
	protected void actionSucceeded() {
		Map<String, Object> tracking = new HashMap<String, Object>();
		((Map<String, Object>) getData()).put("PARAM_TRACKING", tracking);

		Map<String, Object> event = new HashMap<String, Object>();
		event.put("error_state", ResponseVo.STATE_OK);

		if (((Map<String, Object>) getData()).get("PARAM_EVENTS") == null)
			((Map<String, Object>) getData()).put("PARAM_EVENTS", event);
		else
			((Map<String, Object>) ((Map<String, Object>) getData()).get("PARAM_EVENTS")).putAll(event);

		finished();
	}

	/**
	 * Follows the same merge rule as actionSucceeded, adding the KO state, error type and error
	 * code.
	 */
	protected void actionFailed(String type, int code) {
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("error_state", ResponseVo.STATE_KO);
		event.put("error_type", type);
		event.put("error_code", code);

		if (((Map<String, Object>) getData()).get("PARAM_EVENTS") == null)
			((Map<String, Object>) getData()).put("PARAM_EVENTS", event);
		else
			((Map<String, Object>) ((Map<String, Object>) getData()).get("PARAM_EVENTS")).putAll(event);

		finished();
	}

}
