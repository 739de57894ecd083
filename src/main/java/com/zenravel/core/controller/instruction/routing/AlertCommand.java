/*
 * Shows a modal Android alert built from the action in the data map and records the user's choice
 * in that same map. execute only opens the dialog. The command completes later, when a dialog
 * callback calls actionSucceeded or actionFailed; each writes an event under PARAM_EVENTS and then
 * calls finished().
 */
package com.zenravel.core.controller.instruction.routing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.action.AlertActionVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

public class AlertCommand extends SimpleCommand {

	public AlertCommand() {
	}

	@Override
	public void execute(IMobyContext mobyContext, Object data) {
		super.execute(mobyContext, data);

		AlertActionVo action = (AlertActionVo) ((Map<String, Object>) data).get("PARAM_ACTION");
		
		// A null or empty OK label falls back to "OK", so the positive button always has a label.
		String okLabel = (action.getOkLabelValue() != null && !action.getOkLabelValue().isEmpty()) ? action.getOkLabelValue() : "OK";
		showAlert(mobyContext.getContext(), action.getTitleValue(), action.getCommentValue(), okLabel, action.getCancelLabelValue());

		// finished() is called in the cancel/ok button callback
	}
	

	protected void showAlert(Context context, String title, String message, String validButtonLabelValue, String cancelButtonLabelValue) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		// Closing the dialog without pressing a button, such as with the back key, fails with the
		// same internal_error 603 as the cancel button.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				actionFailed("internal_error", 603);
			}
		});
		// The negative button is added only for a non-empty cancel label.
		if (cancelButtonLabelValue != null && !cancelButtonLabelValue.isEmpty()) {
			builder.setNegativeButton(cancelButtonLabelValue, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					actionFailed("internal_error", 603);
				}
			});
		}
		builder.setPositiveButton(validButtonLabelValue, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				actionSucceeded();
			}
		});


		builder.show();
	}

	/**
	 * Adds an empty tracking map and the OK state. If the caller already supplied a PARAM_EVENTS
	 * map, the state is merged into it, overwriting only error_state.
	 */
	protected void actionSucceeded() {
		Map<String, Object> tracking = new HashMap<String, Object>();
		if (getData() != null) {
			((Map<String, Object>) getData()).put("PARAM_TRACKING", tracking);

			Map<String, Object> event = new HashMap<String, Object>();
			event.put("error_state", ResponseVo.STATE_OK);

			if (((Map<String, Object>) getData()).get("PARAM_EVENTS") != null) {
				((Map<String, Object>) ((Map<String, Object>) getData()).get("PARAM_EVENTS")).putAll(event);
			} else {
				((Map<String, Object>) getData()).put("PARAM_EVENTS", event);
			}
		}
		finished();
	}

	/**
	 * Adds the KO state, type and code, merging them into an existing PARAM_EVENTS map so that
	 * other keys the caller put there survive.
	 */
	protected void actionFailed(String type, int code) {
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("error_state", ResponseVo.STATE_KO);
		event.put("error_type", type);
		event.put("error_code", code);
		if (((Map<String, Object>) getData()).get("PARAM_EVENTS") != null) {
			((Map<String, Object>) ((Map<String, Object>) getData()).get("PARAM_EVENTS")).putAll(event);
		} else {
			((Map<String, Object>) getData()).put("PARAM_EVENTS", event);
		}

		finished();
	}
}
