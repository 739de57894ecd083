/*
 * Plays the video referenced by an action. An MPEG-4 format opens the in-app VideoPlayerActivity
 * with the link as the "video_url" extra. Any other format hands the link to an ACTION_VIEW
 * intent. On success, the URL and the format name are tracked and the URL is returned as
 * "result_video". A context that is not a MobyKActivity fails with 602.
 */
package com.zenravel.core.controller.instruction.routing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.VideoPlayerActivity;
import com.zenravel.client.android.mobyk.enums.ArgumentType;
import com.zenravel.client.android.mobyk.enums.VideoType;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * _actionLaunechVideo 
 */
public class RunVideoCommand extends SimpleCommand {
	
	private static final String TAG = "RunVideoCommand" ;
	
	@Override
    public void execute(IMobyContext iContext, Object obj) {
		super.execute(iContext, obj) ;

		Map<String, Object> notification = (Map<String, Object> ) obj ;
		ActionVo action   = (ActionVo) notification.get("PARAM_ACTION")  ;
		boolean success = false  ;
		int errorCode = 0 ;
		
		if( iContext.getContext() instanceof MobyKActivity){
			
			// The action's format string is mapped to a VideoType; compareTo returning 0 means it
			// is the same MPEG_4 constant.
			VideoType videoType = VideoType.getVideoType(action.getFormat()) ;
			if (VideoType.MPEG_4.compareTo(videoType) == 0) {
				Intent intent  = new Intent(iContext.getContext(),VideoPlayerActivity.class) ;
				intent.putExtra("video_url", action.getLinkValue()) ;
				iContext.getContext().startActivity(intent) ;
			} else {
				// For a non-MPEG-4 format with a null or empty link, no activity is started, yet
				// the code below still reports success.
				if(action.getLinkValue() != null && action.getLinkValue().length() > 0){
					try {
						iContext.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.getLinkValue()))) ;
					} catch (ActivityNotFoundException e) {
						// No installed app can view the URI, so the command fails with 705. The
						// return keeps the success call below from also running and finishing a
						// second time.
						actionFailed("internal_error", 705) ;
						return ;
					}
				}
			}
			
			success = true  ;
			// The tracked format is the VideoType name, not the raw format string from the action.
			actionSucceeded(action.getLinkValue(), videoType.getName()) ;
		}else{
			success = false ;
			Log.e(TAG, "Error : Context must be instance of MobyKActivity") ;
			errorCode = 602 ;
		}
		 
		// success is only false here when the context was the wrong type.
		if(!success){
			actionFailed("internal_error", errorCode) ;
		}
	}
	
	/**
	 * Fills the URL and FORMAT tracking keys, sets "result_video" to the link, and finishes with
	 * STATE_OK.
	 */
	protected void actionSucceeded(String url, String format){
		HashMap<String, String> tracking = new HashMap<String, String>() ;
		
		tracking.put(ArgumentType.URL.name(),url) ;
		tracking.put(ArgumentType.FORMAT.name(),format) ;
		
		((Map)getData()).put("PARAM_TRACKING", tracking) ;
		
		Map<String,Object> events = new HashMap<String, Object>();
	    events.put("result_video", url) ;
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
