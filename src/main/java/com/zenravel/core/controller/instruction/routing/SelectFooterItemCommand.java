/*
 * Selects the footer item whose index is carried by the action, and reports the result. errorCode
 * starts at 601 and is reset to 0 only when a footer module exists and the selection is made. As a
 * result, both a missing footer module and a non-MobyKActivity context fail with 601. Success and
 * failure each write "PARAM_EVENTS" into getData() and call finished().
 */
package com.zenravel.core.controller.instruction.routing;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.view.module.FooterController;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * _actionShowSummary 
 */
public class SelectFooterItemCommand extends SimpleCommand{
	
	private static final String TAG = "SelectFooterItemCommand" ;
	
	public SelectFooterItemCommand() {
		super();
	}
	
	@Override
    public void execute(IMobyContext iContext, Object obj){ 
		super.execute(iContext, obj) ;

		Map<String, Object> notification = (Map<String, Object> ) obj ;
		ActionVo action   = (ActionVo) notification.get("PARAM_ACTION")  ;
		boolean success = false  ;
		// Default failure code for both failure paths; the else branch below does not change it,
		// so a wrong context also reports 601.
		int errorCode = 601 ;
		
		if( iContext.getContext() instanceof MobyKActivity){
			if( ((MobyKActivity)iContext.getContext()).getFooterModule() != null ){
				
				// The index from getSelectFooterItem is passed on unchanged; no range check is
				// made here.
				selectFooterIndex(((MobyKActivity)iContext.getContext()).getFooterModule(),action.getSelectFooterItem()) ;
				success = true  ;
				errorCode = 0 ;
			}
		}else{
			success = false ;
			Log.e(TAG, "Error : Context must be instance of MobyKActivity") ;
		}

		if(!success){
			actionFailed("internal_error", errorCode) ;
		}else{
			actionSucceeded() ;
		}
	}
	
	/**
	 * On sélectionne l'élément du footer à l'index donné.
	 * @param footerController
	 * @param index
	 */
	public void selectFooterIndex(FooterController footerController, int index){
		// Delegates directly, so whatever FooterController does with an out-of-range index
		// applies.
		footerController.selectIndex(index) ;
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
		
	/**
	 * Stores STATE_KO with the error type and code, then finishes.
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
