/*
 * Validates the current body form against the action's element mappings and, if the form passes,
 * submits it through the CollectProxy registered with CustomContextApiFacade. A validation error
 * shows an alert and fails at once. Otherwise the collect listener completes the command
 * asynchronously: it succeeds with the new entity uid or fails with the request's code. Every path
 * ends in finished() through actionSucceeded or actionFailed.
 */
package com.zenravel.core.controller.instruction.routing;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.action.collect.CollectActionVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.collect.CollectFormManager;
import com.zenravel.client.android.mobyk.services.collect.CollectProxy;
import com.zenravel.mobyk.R;
import com.zenravel.plugin.proxy.CustomContextApiFacade;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

public class CollectCommand extends SimpleCommand {
	private static final String TAG = "CollectCommand";

	public CollectCommand() {

	}

	@Override
	public void execute(IMobyContext mobyContext, Object data) {
		super.execute(mobyContext, data);
		Map<String, Object> dataMap = (Map<String, Object>) data;

		final CollectActionVo action = (CollectActionVo) dataMap.get("PARAM_ACTION");

		if (mobyContext.getContext() instanceof MobyKActivity) {

			MobyKActivity mobyK = (MobyKActivity) mobyContext.getContext();

			// The keyboard is hidden only when some view has focus, because the window token comes
			// from that view.
			if (mobyK.getCurrentFocus() != null) {
				// hide keyboard
				InputMethodManager inputManager = (InputMethodManager) mobyK.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mobyK.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			String error = null;
			// Without a body module there is nothing to validate, so error stays null and the
			// collect goes ahead.
			if (mobyK.getBodyModule() != null) {
				error = mobyK.getBodyModule().validForm(action.getElementMappings());
			}
			if (error != null) {
				// The user sees the validation message, while the event gets code 703 and a null
				// message.
				displayPopupError(mobyContext.getContext(), error);
				actionFailed("internal_error", 703, null);
			} else {
				// The proxy registered under this name must be a CollectProxy, or the cast throws
				// ClassCastException.
				CollectProxy proxy = (CollectProxy) CustomContextApiFacade.getInstance().retrieveProxy("CollectProxy");
				proxy.collect(mobyK, mobyK.getActualContextHistory(), action, mobyK.getAuthenticateService().getUserUid(), new CollectFormManager.CollectListener() {

					@Override
					public void collectFormDidFinish(String entityUid) {
						actionSucceeded(action, entityUid);
					}

					@Override
					public void collectFormDidFail(RequestException e) {
						// Codes of 600 or above are labelled internal_error and lower ones
						// http_error; for example, 404 gives http_error and 602 gives
						// internal_error.
						actionFailed((e.getCodeError()>=600) ? "internal_error" : "http_error", e.getCodeError(), e.getMessage());
					}
				});
			}

		} else {
			Log.e(TAG, "Error : Context must be instance of MobyKActivity");
			actionFailed("internal_error", 602, null);
		}
	}

	protected void displayPopupError(Context context, String alertMessage) {
		MobyKActivity mok = (MobyKActivity) context;
		mok.showAlert(context.getString(R.string.error), alertMessage, context.getString(R.string.ok), null);
	}

	/**
	 * The event carries the OK state and the entity uid from the listener, and replaces any
	 * earlier PARAM_EVENTS map.
	 */
	protected void actionSucceeded(CollectActionVo action, String entityUid) {
		Map<String, Object> tracking = new HashMap<String, Object>();
		((Map<String, Object>) getData()).put("PARAM_TRACKING", tracking);

		Map<String, Object> event = new HashMap<String, Object>();
		event.put("error_state", ResponseVo.STATE_OK);
		event.put("entity_uid", entityUid);

		((Map<String, Object>) getData()).put("PARAM_EVENTS", event);

		finished();
	}

	/**
	 * message is null on the validation and context paths; the HashMap still stores error_message
	 * with a null value.
	 */
	protected void actionFailed(String type, int code, String message) {
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("error_state", ResponseVo.STATE_KO);
		event.put("error_type", type);
		event.put("error_code", code);
		event.put("error_message", message);

		((Map<String, Object>) getData()).put("PARAM_EVENTS", event);

		finished();
	}
}
