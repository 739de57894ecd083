/*
 * Sends a RootControllerActivity back to its previous module and reports the outcome in the data
 * map. A failure finishes the command at once inside execute. Success is reported only later,
 * through the ICallModuleCommand callback bodyIsReady.
 */
package com.zenravel.core.controller.instruction.routing;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.action.command.ICallModuleCommand;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

public class BackCommand extends SimpleCommand implements ICallModuleCommand {
	private static final String TAG = "GoToModuleCommand";

	public BackCommand() {
	}

	@Override
	public void execute(IMobyContext mobyActivity, Object data) {
		super.execute(mobyActivity, data);

		boolean success = false;

		int errorCode = 0;
		String errorType = null;
		// Only a RootControllerActivity can navigate back; any other context fails with
		// internal_error 602.
		if (mobyActivity.getContext() instanceof RootControllerActivity) {

			success = ((RootControllerActivity) mobyActivity.getContext()).backToOldModule();

			// A false result from backToOldModule is reported with code 601.
			if (!success) {
				errorCode = 601;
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

	@Override
	public void beforeBodyIsReady(BodyController bodyController) {
	}

	@Override
	public void bodyIsReady(BodyController bodyController, IEntitiesResult result) {
		actionSucceeded();
	}

	/**
	 * Replaces any existing PARAM_EVENTS map with a new one that holds only the OK state; nothing
	 * is merged.
	 */
	protected void actionSucceeded() {
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("error_state", ResponseVo.STATE_OK);

		((Map<String, Object>) getData()).put("PARAM_EVENTS", event);

		finished();

	}

	/**
	 * Like actionSucceeded, this overwrites PARAM_EVENTS instead of merging, here with the KO
	 * state, type and code.
	 */
	protected void actionFailed(String type, int code) {
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("error_state", ResponseVo.STATE_KO);
		event.put("error_type", type);
		event.put("error_code", code);

		((Map<String, Object>) getData()).put("PARAM_EVENTS", event);

		finished();
	}
}
