/*
 * Declares a plugin event keyed "requestAsEnded" that carries a success flag under "success".
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "requestAsEnded")
public class RequestAsEndedEvent extends PluginEvent {

	/**
	 * Boxed Boolean, so an event whose setter was never called holds null rather than false.
	 */
	@Parameter(key = "success")
	private Boolean mSuccess;

	public RequestAsEndedEvent setSuccess(Boolean success) {
		this.mSuccess = success;
		return this;
	}

	public RequestAsEndedEvent(IMobyContext context) {
		super(context);
	}

}
