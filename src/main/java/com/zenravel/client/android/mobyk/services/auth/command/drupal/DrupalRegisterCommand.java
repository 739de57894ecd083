/*
 * Creates a user account from a MurUserVo's login and email plus a password through a
 * DrupalCreateUserRequestTask that has this command as its delegate.
 */
package com.zenravel.client.android.mobyk.services.auth.command.drupal;

import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.services.auth.command.abstr.AbstractCreateUserCommand;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalCreateUserRequestTask;

/**
 * Classe de création d'utilisateur drupal
 *
 */
public class DrupalRegisterCommand extends AbstractCreateUserCommand{

	protected IDrupalConfig config;	

	DrupalCreateUserRequestTask manager;
	
	public DrupalRegisterCommand(IDrupalConfig config) {
		super();		
		this.config = config;
	}

	@Override
	protected void createUser(MurUserVo userVo, String password) {
		// A pending request is cancelled and detached first, so manager keeps at most one task.
		if(manager!=null){		
			manager.cancel(true);
			manager.delegate = null;
			manager = null;			
		}
		
		manager = new DrupalCreateUserRequestTask(root);
		manager.delegate = this;
		manager.createUser(userVo.getLogin(), userVo.getEmail(), password, config);
				
	}
	
	@Override
	public void executionComplete() {
		// The base completion runs before the task is cancelled and released.
		super.executionComplete();
		if(manager!=null){		
			manager.cancel(true);
			manager.delegate = null;
			manager = null;			
		}
	}
	
}
