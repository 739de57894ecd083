/*
 * Logs out the current user by sending the stored session to a DrupalLogoutRequestTask.
 * prepareLogout captures the session from the session manager, so it has to run before
 * executeLogout. Without a captured session, executeLogout fails with code 750 and completes at
 * once.
 */
package com.zenravel.client.android.mobyk.services.auth.command.drupal;

import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.auth.DrupalUserSessionManager;
import com.zenravel.client.android.mobyk.services.auth.command.abstr.AbstractLogoutCommand;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalLogoutRequestTask;
import com.zenravel.plugin.drupal.vo.DrupalSession;

public class DrupalLogoutCommand extends AbstractLogoutCommand {

	protected IDrupalConfig config;
	
	DrupalLogoutRequestTask manager;
	/**
	 * Session captured by prepareLogout and cleared in executionComplete.
	 */
	private DrupalSession session;

	
	public DrupalLogoutCommand(IDrupalConfig config){
		this.config = config;
	}
	
	@Override
	protected void prepareLogout() {	
		session = ((DrupalUserSessionManager)root.getAuthenticateService().getUserSession()).getSession();
	}

	@Override
	protected void executeLogout() {
		if(session!=null){
			if(manager!=null){
				manager.delegate=null;
				manager.cancel(true);
				manager = null;
			}	
			manager = new DrupalLogoutRequestTask();
			manager.delegate = DrupalLogoutCommand.this;
			manager.logout(session, config);
		}else {
			// With no session to send, failure is reported with code 750 and the command finishes
			// without a request.
			dealError("", 750);
			executionComplete();
		}		
	}
	
	/**
	 * Drops the captured session and the request task before the base class completes.
	 */
	public void executionComplete(){
		session = null;
		if(manager!=null){
			manager.delegate=null;
			manager.cancel(true);
			manager = null;
		}
		super.executionComplete();
	}

}
