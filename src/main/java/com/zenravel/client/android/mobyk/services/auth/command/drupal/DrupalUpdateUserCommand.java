/*
 * Sends a profile update for the logged-in user through a request task and, when the task reports
 * completion, refreshes the authentication session before handing off to the parent command. At
 * most one update task is held: any previous one is detached and cancelled before a new one
 * starts, and the finished one is released on completion.
 */
package com.zenravel.client.android.mobyk.services.auth.command.drupal;

import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;
import com.zenravel.client.android.mobyk.object.action.collect.CollectMappingItemVo;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.services.auth.DrupalUserSessionManager;
import com.zenravel.client.android.mobyk.services.auth.command.abstr.AbstractUpdateUserCommand;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalUpdateProfileRequestTask;

import java.util.List;

public class DrupalUpdateUserCommand extends AbstractUpdateUserCommand {

	protected IDrupalConfig config;
	
	DrupalUpdateProfileRequestTask manager;
	
	public DrupalUpdateUserCommand(IDrupalConfig config) {
		this.config = config;
	}
	
	
	@Override
	protected void updateProfile(MurUserVo user) {
		// The cast assumes the active session manager is the Drupal one; any other manager would
		// raise a ClassCastException here.
		DrupalUserSessionManager userSession = (DrupalUserSessionManager) root.getAuthenticateService().getUserSession();
		if (manager != null) {
			// Clearing the delegate before cancelling keeps a superseded task from calling back
			// into this command.
			manager.delegate = null;
			manager.cancel(true);
			manager = null;
		}
		
		// The fields to send come from the current action, which must be an update-profile action
		// for this cast to hold.
		List<CollectMappingItemVo> listMapping = ((IMurAction.IMurUpdateProfileAction) action).getMappings(); 
				
		
		manager = new DrupalUpdateProfileRequestTask();
		manager.delegate = this;
		manager.updateUser(userSession.getSession(), listMapping, config);
	}
	
	
	@Override
	public void executionComplete() {
		
		// The session refresh is requested before the parent's completion handling runs.
		root.getAuthenticateService().refreshSession(true, null);
		
		if (manager != null) {
			manager.delegate = null;
			manager.cancel(true);
			manager = null;
		}
		super.executionComplete();
	}
}
