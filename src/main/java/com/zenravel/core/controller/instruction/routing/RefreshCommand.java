/*
 * Asks a RootControllerActivity to refresh its content. Failures are reported synchronously from
 * execute. Success is reported later, when the body calls bodyIsReady through ICallModuleCommand.
 * finished() therefore runs either at once on failure or after the refreshed body reports it is
 * ready.
 */
package com.zenravel.core.controller.instruction.routing;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.action.command.ICallModuleCommand;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

public class RefreshCommand extends SimpleCommand implements ICallModuleCommand{

	private static final String TAG = "GoToModuleCommand" ;
	
	@Override
	public void execute(IMobyContext iContext, Object obj) {
		super.execute(iContext, obj) ;
		boolean success = false  ;
		int errorCode = 0 ;
		
		if( iContext.getContext() instanceof RootControllerActivity){
			RootControllerActivity mobyActivity = (RootControllerActivity ) iContext.getContext() ;
			// refresh() returning false ends the command at once with code 602, the same code as a
			// wrong context type.
			success = mobyActivity.refresh() ;
			if(!success){
				errorCode = 602 ;
			}
		}else{
			success = false ;
			Log.e(TAG, "Error : Context must be instance of RootControllerActivity") ;
			errorCode = 602 ;
		}
		
		// There is no success branch here; after a true refresh the command stays open until
		// bodyIsReady is called.
		if(!success){
			actionFailed("internal_error", errorCode) ;
		}
	}

	/**
	 * Nothing needs to happen before the refreshed body is built.
	 */
	@Override
	public void beforeBodyIsReady(BodyController controller) {
		
	}

	@Override
	public void bodyIsReady(BodyController controller, IEntitiesResult result) {
		// Completion signal for a successful refresh; the entities result is not used.
		actionSucceeded() ;

	}
	
	/**
	 * Stores an empty tracking map and STATE_OK events, then finishes.
	 */
	protected void actionSucceeded(){
		HashMap<String, String> tracking = new HashMap<String, String>() ;

		((Map)getData()).put("PARAM_TRACKING", tracking) ;

		Map<String,Object> events = new HashMap<String, Object>();
		events.put("error_state", ResponseVo.STATE_OK) ;

		((Map)getData()).put("PARAM_EVENTS", events);
		finished() ;
	}

	protected void actionFailed(String errorType, int errorCode){

		Map<String,Object> events = new HashMap<String, Object>();
		events.put("error_state", ResponseVo.STATE_KO) ;
		events.put("error_type",errorType) ;
		events.put("error_code", errorCode) ;

		((Map)getData()).put("PARAM_EVENTS", events);
		finished() ;

	}
}
