/*
 * Moves the current body module to its next item and reports success straight away, without
 * waiting for any callback. A context that is not a MobyKActivity is reported as internal_error
 * 602 instead. Either path writes PARAM_EVENTS into the command data and calls finished.
 */
package com.zenravel.core.controller.instruction.routing;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

public class NextActionCommand extends SimpleCommand {
	private final static String TAG = NextActionCommand.class.getSimpleName();


	/*
	 * Selects the next item in the body module of the activity.
	 */
	@Override
	public void execute(IMobyContext mobyContext, Object params) {
		super.execute(mobyContext, params);
		int errorCode = 0;

		if (mobyContext.getContext() instanceof MobyKActivity) {

			final MobyKActivity rootDelegate = (MobyKActivity) mobyContext.getContext();
			// Success is reported as soon as this call returns. Nothing from the body module
			// changes the outcome.
			rootDelegate.getBodyModule().selectNextMobyt();
			actionSucceeded();

		} else {
			Log.e(TAG, "Error : Context must be instance of MobyKActivity");
			// 602 marks the wrong-context case, the same code the other commands use.
			errorCode = 602;
			actionFailed("internal_error",errorCode);
		}

	}




	/**
	 * Action succeeded.
	 * 
	 */
	protected void actionSucceeded() {
		((Map<String, Object>) getData()).put("PARAM_TRACKING", new HashMap<String, Object>());
		// PARAM_EVENTS is replaced, not merged, with an OK state and no further keys.
		final Map<String, Object> events = new HashMap<String, Object>();
		events.put("error_state", ResponseVo.STATE_OK);
		((Map<String, Object>) getData()).put("PARAM_EVENTS", events);
		finished();
	}

	/**
	 * action is failed.
	 * 
	 */
	protected void actionFailed(final String typeError, final int codeError) {
		final Map<String, Object> events = new HashMap<String, Object>();
		events.put("error_state", ResponseVo.STATE_KO);
		events.put("error_type", typeError);
		events.put("error_code", codeError);
		((Map<String, Object>) getData()).put("PARAM_EVENTS", events);
		finished();
	}


}
