/*
 * Logs a user in with a login and password through a DrupalAuthenticateRequestTask that has this
 * command as its delegate. On completion it refreshes the session and clears deep-linking state
 * before the base class completes.
 */
package com.zenravel.client.android.mobyk.services.auth.command.drupal;

import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.auth.command.abstr.AbstractAuthenticateCommand;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalAuthenticateRequestTask;

/**
 * Classe qui permet de faire une demande de connexion au service drupal
 *
 */
public class DrupalAuthenticateCommand extends AbstractAuthenticateCommand{
	
	protected IDrupalConfig config;	
	
	DrupalAuthenticateRequestTask manager;

	public DrupalAuthenticateCommand(IDrupalConfig config) {
		this.config = config;
	}

	/**
	 * A request still held from an earlier call has its delegate cleared and is cancelled before a
	 * new one starts with the same config.
	 */
	public void executeAuthenticateCommand(String login, String password) {
		if(manager!=null){
			manager.delegate=null;
			manager.cancel(true);
			manager = null;
		}		
		manager = new DrupalAuthenticateRequestTask(root);
		manager.delegate = DrupalAuthenticateCommand.this;
		manager.login(login, password, config);
	}
	
	@Override
	public void executionComplete() {
		// The session refresh and the deep-link reset run before super.executionComplete, and the
		// request task is released last.
		root.getAuthenticateService().refreshSession(true, null);
		this.clearDeepLinkingVariables();
		super.executionComplete();
		if(manager!=null){
			manager.delegate=null;
			manager.cancel(true);
			manager = null;
		}	
	}

}
