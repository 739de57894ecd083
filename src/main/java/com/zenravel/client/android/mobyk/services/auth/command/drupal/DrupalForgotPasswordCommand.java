/*
 * Sends a forgotten-password request for an identifier through a DrupalForgotPasswordRequestTask
 * that has this command as its delegate.
 */
package com.zenravel.client.android.mobyk.services.auth.command.drupal;

import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.auth.command.abstr.AbstractForgotPasswordCommand;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalForgotPasswordRequestTask;

/**
 * Commande pour demander un mot de passe perdu
 *
 */
public class DrupalForgotPasswordCommand extends AbstractForgotPasswordCommand{
	
	protected IDrupalConfig config;	
	
	DrupalForgotPasswordRequestTask manager;	

	public DrupalForgotPasswordCommand(IDrupalConfig config) {
		super();
		this.config = config;
	}

	@Override
	protected void forgotPassword(String identifier) {
		// An earlier request still held is cancelled and detached, so manager keeps at most one
		// task.
		if(manager!=null){		
			manager.cancel(true);
			manager.delegate = null;
			manager = null;			
		}
		
		// Unlike the login and register tasks, this task is built without the activity.
		manager = new DrupalForgotPasswordRequestTask();
		manager.delegate = this;
		manager.forgotPassword(identifier, config);
	}

}
