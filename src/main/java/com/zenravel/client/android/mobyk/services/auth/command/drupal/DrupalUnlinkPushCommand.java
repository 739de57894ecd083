/*
 * Removes the link between the device's push token and the logged-in user's profile by sending the
 * session and the stored push token through a DrupalUnlinkPushRequestTask. executeRequest builds
 * and starts the request, and clearHttpManager cancels and detaches the task held in
 * unlinkManager.
 */
package com.zenravel.client.android.mobyk.services.auth.command.drupal;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.auth.DrupalUserSessionManager;
import com.zenravel.client.android.mobyk.services.auth.command.abstr.AbstractPushCommand;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalUnlinkPushRequestTask;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;

public class DrupalUnlinkPushCommand extends AbstractPushCommand {
	
	public static final String NAME = "mur.command.push.unlink.profile";

	protected IDrupalConfig config;	
	
	DrupalUnlinkPushRequestTask unlinkManager;

	public DrupalUnlinkPushCommand(MobyKActivity root, IDrupalConfig config) {
		super(root);
		this.config = config;
	}

	@Override
	protected void executeRequest() {
		// The cast requires a DrupalUserSessionManager. Its session is passed as it is, so the
		// unlink request carries whatever session the manager holds.
		DrupalUserSessionManager userSessionManager = (DrupalUserSessionManager)root.getAuthenticateService().getUserSession();	
		if(unlinkManager!=null){
			unlinkManager.cancel(true);
			unlinkManager.delegate = null;
			unlinkManager = null;
		}
		unlinkManager = new DrupalUnlinkPushRequestTask();
		unlinkManager.delegate = this;
		// No language code is sent here, unlike in the link command.
		unlinkManager.unregisterToken(userSessionManager.getSession(), PreferenceUtils.getPushToken(root), config);
	}

	@Override
	protected void clearHttpManager() {
		if(unlinkManager!=null){
			unlinkManager.cancel(true);
			unlinkManager.delegate = null;
			unlinkManager = null;
		}		
	}

	@Override
	public String getName() {
		return NAME;
	}

}
