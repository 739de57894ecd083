/*
 * Shows a notification built from the action's title, comment and link values, logs those values,
 * and reports success immediately. Each notification gets a random id between MIN and MAX. The
 * failure method has the same event shape as the other commands, but execute here only takes the
 * success path.
 */
package com.zenravel.core.controller.instruction.routing;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.action.NotificationActionVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.notification.TileNotification;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

public class NotificationCommand extends SimpleCommand {
	private final String TAG = NotificationCommand.class.getSimpleName();

	/**
	 * Bounds for randomID. Ids fall in 10 to 9999, because MAX itself can never be reached.
	 */
	private static final int MAX = 10000;
	private static final int MIN = 10;


	/*
	 * Displays a notification built from the action's title, comment and link.
	 */
	@Override
	public void execute(IMobyContext mobyContext, Object params) {
		super.execute(mobyContext, params);
		Map<String, Object> margs = (Map<String, Object>) params;
		final NotificationActionVo notificationActionVo = (NotificationActionVo) margs.get("PARAM_ACTION");
		String message = notificationActionVo.getCommentValue();
		String title = notificationActionVo.getTitleValue();
        String link = notificationActionVo.getLinkValue();
		Log.i(TAG, "[NotificationCommand] execute: " + "title: "+ title + ", message:"+ message + ", link:"+link);
        // A fresh random id is drawn for each notification, passed along with the context and the
        // three values.
        TileNotification.displayNotification(mobyContext.getContext(), title, message, link, randomID(), true);
        // Reported right after displayNotification returns, with no check on whether the
        // notification appeared.
        actionSucceeded();
	}


	/**
	 * Action succeeded.
	 * 
	 */
	protected void actionSucceeded() {
		((Map<String, Object>) getData()).put("PARAM_TRACKING", new HashMap<String, Object>());
		final Map<String, Object> events = new HashMap<String, Object>();
		events.put("error_state", ResponseVo.STATE_OK);
		((Map<String, Object>) getData()).put("PARAM_EVENTS", events);
		finished();
	}

	/**
	 * action is failed.
	 */
	protected void actionFailed(final String typeError, final int codeError) {
		// Builds KO events with the type and code and replaces PARAM_EVENTS, as NextActionCommand
		// does.
		final Map<String, Object> events = new HashMap<String, Object>();
		events.put("error_state", ResponseVo.STATE_KO);
		events.put("error_type", typeError);
		events.put("error_code", codeError);
		((Map<String, Object>) getData()).put("PARAM_EVENTS", events);
		finished();
	}

    private int randomID(){
        // Math.random is in [0,1), so the result is in [10,10000) before truncation. For example,
        // 0.5 gives 0.5*9990+10 = 5005.
        double random = Math.random() * (MAX - MIN) + MIN;
        return (int)random;
    }


}
