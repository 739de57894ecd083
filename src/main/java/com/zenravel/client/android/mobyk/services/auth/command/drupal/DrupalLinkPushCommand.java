/*
 * Links the device's push token to the logged-in user's profile by sending the current session,
 * the stored push token and the app language code through a DrupalLinkPushRequestTask.
 * executeRequest builds and starts the request, and clearHttpManager cancels and detaches the task
 * held in linkManager.
 */
package com.zenravel.client.android.mobyk.services.auth.command.drupal;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.auth.DrupalUserSessionManager;
import com.zenravel.client.android.mobyk.services.auth.command.abstr.AbstractPushCommand;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalLinkPushRequestTask;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;

public class DrupalLinkPushCommand extends AbstractPushCommand {
	
	public static final String NAME = "mur.command.push.link.profile";

	protected IDrupalConfig config;
	DrupalLinkPushRequestTask linkManager;

	public DrupalLinkPushCommand(MobyKActivity root, IDrupalConfig config) {
		super(root);
		this.config = config;
	}

	@Override
	protected void executeRequest() {
		// The cast requires a DrupalUserSessionManager; any other manager type throws
		// ClassCastException. The session manager is read before the old task is dropped.
		DrupalUserSessionManager userSessionManager = (DrupalUserSessionManager)root.getAuthenticateService().getUserSession();	
		// Replacing an existing task keeps at most one request in linkManager.
		if(linkManager!=null){
			linkManager.cancel(true);
			linkManager.delegate = null;
			linkManager = null;
		}
		linkManager = new DrupalLinkPushRequestTask();
		linkManager.delegate = this;
		// The language code comes from TranslateUtils, so the profile is registered with the app's
		// current language.
		linkManager.registerToken(userSessionManager.getSession(), PreferenceUtils.getPushToken(root), TranslateUtils.getCodeLanguage(root), config);
	}

	@Override
	protected void clearHttpManager() {
		if(linkManager!=null){
			linkManager.cancel(true);
			linkManager.delegate = null;
			linkManager = null;
		}		
	}

	@Override
	public String getName() {
		return NAME;
	}

}
