/*
 * Declares a plugin event keyed "onSearchTermsEntered" that carries the entered search string
 * under "terms".
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "onSearchTermsEntered")
public class OnSearchTermsEnteredEvent extends PluginEvent {

	@Parameter(key = "terms")
	private String mTerms;

	/**
	 * Stores the string unchanged; an empty string and null stay distinct values.
	 */
	public OnSearchTermsEnteredEvent setTerms(String terms) {
		this.mTerms = terms;
		return this;
	}

	public OnSearchTermsEnteredEvent(IMobyContext context) {
		super(context);
	}

}
