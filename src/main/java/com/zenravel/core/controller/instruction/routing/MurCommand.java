/*
 * Runs an authentication action by handing it, with a callback listener, to the root activity's
 * authenticate service. Success and failure come back through the listener, so the result may be
 * reported after execute has returned. Unlike the other commands, both report methods merge their
 * keys into an existing PARAM_EVENTS map instead of replacing it. Only a context that is not a
 * RootControllerActivity is reported synchronously, with code 602.
 */
package com.zenravel.core.controller.instruction.routing;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.abstr.CommandListener;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

public class MurCommand extends SimpleCommand {
	private final static String TAG = MurCommand.class.getSimpleName();


	/*
	 * Hands the action to the authenticate service of the root activity.
	 */
	@Override
	public void execute(IMobyContext mobyContext, Object params) {
		super.execute(mobyContext, params);
		Map<String, Object> margs = (Map<String, Object>) params;
		final IMurAction action = (IMurAction) margs.get("PARAM_ACTION");

		// Set to true once the action has been handed to the service. Later failures then arrive
		// through the listener rather than through the check below.
		boolean actionStarted = false;
		int errorCode = 0;
		if (mobyContext.getContext() instanceof RootControllerActivity) {

			final RootControllerActivity rootActivity = (RootControllerActivity) mobyContext.getContext();

            CommandListener listener = new CommandListener() {
                @Override
                public void commandHasSucceeded(Object result) {
                    actionSucceeded();
                }

                @Override
                public void commandHasFailed(String message, int code) {
                    // Codes of 900 and above are labelled internal_error and lower codes
                    // http_error. For example, 901 gives internal_error and 404 gives http_error.
                    actionFailed(code >= 900 ? "internal_error" : "http_error", code, message);
                }

                // Cancel and completion callbacks do nothing. Only the success and failure
                // callbacks call finished.
                @Override
                public void commandIsCanceled(String message) {

                }

                @Override
                public void commandIsCompleted(String message) {

                }
            };

            rootActivity.getAuthenticateService().executeAction(action, listener);

            actionStarted = true;

		} else {
			Log.e(TAG, "Error : Context must be instance of RootControllerActivity");
			errorCode = 602;
		}

		if (!actionStarted) {
			// Reached only in the wrong-context case, with an empty message and code 602.
			actionFailed("internal_error", errorCode, "");
		}

	}




	/**
	 * Action succeeded.
	 * 
	 */
	protected void actionSucceeded() {
		((Map<String, Object>) getData()).put("PARAM_TRACKING", new HashMap<String, Object>());
		final Map<String, Object> events = new HashMap<String, Object>();
		events.put("error_state", ResponseVo.STATE_OK);
		// When PARAM_EVENTS exists, the keys are merged into it. For example, {"x":1} becomes
		// {"x":1,"error_state":OK}, and any earlier error_state is overwritten.
		if((((Map<String, Object>) getData()).get("PARAM_EVENTS"))==null) {
			((Map<String, Object>) getData()).put("PARAM_EVENTS", events);
		}
		else {
			((Map<String, Object>) (((Map<String, Object>) getData()).get("PARAM_EVENTS"))).putAll(events);
		}
		finished();
	}

	/**
	 * action is failed.
	 * 
	 */
	protected void actionFailed(final String typeError, final int codeError, final String message) {
		final Map<String, Object> events = new HashMap<String, Object>();
		events.put("error_state", ResponseVo.STATE_KO);
		events.put("error_type", typeError);
		events.put("error_code", codeError);
		events.put("error_message", message);
		// Merging means keys from an earlier failure, such as error_type or error_message, stay in
		// the map next to the new values.
		if((((Map<String, Object>) getData()).get("PARAM_EVENTS"))==null) {
			((Map<String, Object>) getData()).put("PARAM_EVENTS", events);
		}
		else {
			((Map<String, Object>) (((Map<String, Object>) getData()).get("PARAM_EVENTS"))).putAll(events);
		}
		finished();
	}


}
