/*
 * Forwards a tracking action to the app's analytics trackers. For each tracker UID on the
 * TrackingActionVo, the tracker is looked up on the MobyKApplication. An event is then sent to it
 * with the action's category, action and title values. The command reports success once every UID
 * has been processed, whether or not any tracker matched.
 */
package com.zenravel.core.controller.instruction.routing;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKApplication;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.action.TrackingActionVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.object.tracking.event.TrackerVo;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * _actionTracking
 */
public class  TrackingCommand extends SimpleCommand{
	
	
	
	public TrackingCommand() {
		super();
	}
	
	@Override
    public void execute(IMobyContext iContext, Object obj) {
		super.execute(iContext, obj) ;

		// The context is cast to RootControllerActivity without a check, so it must be one.
		// Trackers are only resolved when the application is a MobyKApplication.
		if( ((RootControllerActivity)iContext.getContext()).getApplication() instanceof MobyKApplication) {
			// obj must be a Map holding a TrackingActionVo under "PARAM_ACTION".
			TrackingActionVo action = (TrackingActionVo)  ( ((Map)obj).get("PARAM_ACTION"));
			
			//On récupère les valeurs de l'évènement.
			String categoryValue = action.getCategoryValue();
			String actionValue = action.getActionValue() ;
			String titleValue = action.getTitleValue() ;
			
			//On parcourt les tracking UID de l'action.
			for(String trackerUid : action.getTrackersUid() ) {
				
				// Maps the UID to its configured TrackerVo; unknown UIDs return null and are
				// skipped by the check below.
				TrackerVo originalTracker = ((MobyKApplication)((RootControllerActivity)iContext.getContext()).getApplication()).findTracker(trackerUid) ;
				
				if(originalTracker != null) {
					((MobyKApplication)((RootControllerActivity)iContext.getContext()).getApplication()).getTracker(originalTracker.getKey(), originalTracker.getProvider())
							.sendEvent(categoryValue, actionValue, titleValue) ;
				}
			}
			
			// Reached even when the UID list is empty or no UID matched, so success does not mean
			// an event was sent.
			actionSucceeded() ;
		}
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
	
	protected void sendEvent(RootControllerActivity iContext, String category , String action, String title){
	} 
}
