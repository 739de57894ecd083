/*
 * Steps the body module back to its previous item when run inside a MobyKActivity, and reports the
 * outcome. Any other context is logged and fails with code 602. Success and failure each write a
 * "PARAM_EVENTS" map into getData() and call finished().
 */
package com.zenravel.core.controller.instruction.routing;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * _actionGoGoBack
 */
public class PrevActionCommand extends SimpleCommand{
	
	private static final String TAG = "PrevActionCommand" ;
	 
	public PrevActionCommand() {
		super();
	}
	
	@Override
    public void execute(IMobyContext iContext, Object obj) {
		super.execute(iContext, obj) ;
		boolean success = false ;
		int errorCode  = 0 ;
		
		if( iContext.getContext() instanceof MobyKActivity){
			((MobyKActivity)iContext.getContext()).getBodyModule().selectPreviousMobyt() ;
			// selectPreviousMobyt returns nothing that is checked, so reaching this line always
			// counts as success.
			success = true  ;
		}else{
			success = false ;
			Log.e(TAG, "Error : Context must be instance of MobyKActivity") ;
			errorCode = 602 ;
		}
		
		if(success) {
			actionSucceeded() ;
		}else{
			actionFailed("internal_error", errorCode) ;
		}
	}
	
	/**
      * Envoi une communication en cas de succès.
      */
     protected void actionSucceeded(){
    	 // An empty tracking map is still stored, so "PARAM_TRACKING" is present after every
    	 // success.
    	 HashMap<String, String> tracking = new HashMap<String, String>() ;
    	 ((Map)getData()).put("PARAM_TRACKING", tracking) ;
    	 
    	 Map<String,Object> events = new HashMap<String, Object>();
    	 events.put("error_state", ResponseVo.STATE_OK) ;
    	 
    	 ((Map)getData()).put("PARAM_EVENTS", events);
    	 finished() ;
     }
     
     /**
      * Failure events carry STATE_KO, the error type and the numeric code; no tracking map is
      * written on this path.
      */
     protected void actionFailed(String errorType, int errorCode){
    	 
    	 Map<String,Object> events = new HashMap<String, Object>();
    	 events.put("error_state", ResponseVo.STATE_KO) ;
    	 events.put("error_type",errorType) ;
    	 events.put("error_code", errorCode) ;
    	 
    	 ((Map)getData()).put("PARAM_EVENTS", events);
    	 finished() ;

     }
}
