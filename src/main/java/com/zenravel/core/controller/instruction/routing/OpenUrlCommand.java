/*
 * Opens a link carried by an action. The ActionVo stored under "PARAM_ACTION" in the notification
 * map is read, and its link value is passed to openUrl. openUrl first lets the deep-link endpoint
 * proxy claim URIs the app handles itself. Otherwise it starts an ACTION_VIEW intent for absolute
 * URIs. Each path through execute ends in either actionSucceeded or actionFailed. Both write a
 * "PARAM_EVENTS" map into getData() and then call finished().
 */
package com.zenravel.core.controller.instruction.routing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.enums.ArgumentType;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.plugin.endpoint.EndpointProxy;
import com.zenravel.plugin.proxy.CustomContextApiFacade;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * openURL  
 */
public class OpenUrlCommand extends SimpleCommand {
	
	private static final String TAG = "OpenUrlCommand" ;
	
	
	 @Override
    public void execute(IMobyContext iContext, Object obj) {
		super.execute(iContext, obj) ;
		
		// obj must be a Map that holds an ActionVo under "PARAM_ACTION", or the casts fail.
		Map<String, Object> notification = (Map<String, Object> ) obj ;
		ActionVo action   = (ActionVo) notification.get("PARAM_ACTION")  ;
		boolean success = false  ;
		int errorCode = 0 ;
		String url = null ;
		
		if( iContext.getContext() instanceof MobyKActivity){
			success = openUrl( (MobyKActivity ) iContext.getContext(), action.getLinkValue() ) ;
			url = action.getLinkValue() ;
			if(!success){
				// Code 705 is used when the host is a MobyKActivity but openUrl returned false.
				// That happens for a null or empty link, a relative URI, or an intent that no
				// installed activity can handle.
				errorCode = 705 ;
				Log.e(TAG, "Error : Bad url "+url) ;
			}
		}else{
			success = false ;
			Log.e(TAG, "Error : Context must be instance of MobyKActivity") ;
			// Code 602 covers a host context that is not a MobyKActivity; url stays null on this
			// path.
			errorCode = 602 ;

		}
		
		if(success){
			actionSucceeded(url) ;
		}else{
			actionFailed("internal_error", errorCode) ;
		}
	}
	 
	 
	 /**
	  * Returns true only when the URI was sent to an in-app endpoint or an external activity was
	  * started; a null or "" link returns false before any parsing.
	  */
	 protected boolean openUrl(MobyKActivity activity, String url) {
			
		String urlString;
		boolean success = false ;
		
		if (url != null && !url.equals("")) {
			
			 //On normalise la casse du schéma http.
			 urlString = url.replaceFirst("(?i)http://", "http://") ;//  web Url
			 
			 //On verifie si le DeeplinkScheme peut gérer cet url.
			 Uri uri = Uri.parse(urlString);
			 // The proxy is fetched by its registered name and cast directly, so it must be
			 // registered under that name before this runs.
			 EndpointProxy endpointproxy = (EndpointProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.deeplinking.EndpointProxy") ;
			 // A URI the app manages is executed in-app through RootControllerActivity, so the
			 // activity passed in must be one on this path even though the parameter type is
			 // MobyKActivity.
			 if( endpointproxy.uriIsManageByApp(uri)) {
				 //Deeplink Url
				 ((RootControllerActivity)activity).executeEndpoint(uri) ;
				 success = true ;
			 }else{

				 // Relative URIs such as "page.html" with no scheme are not launched, so success
				 // stays false and execute reports 705.
				 if(uri != null && uri.isAbsolute()){
					 //On ouvre l'URL dans une activité.
					 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)) ;
					 try {
						 activity.startActivity(i) ;
						 success = true ;
					 } catch (ActivityNotFoundException e) {
						 // No installed app can view the URL; returning false turns this into
						 // error 705 rather than an uncaught exception.
						 success = false ;
					 }
				 }
				}
		}	
		
		return success ;
	}
	 
	 
	 /**
	  * Stores the opened URL under the URL tracking key and as "result_url" in the events, with
	  * STATE_OK.
	  */
	 protected void actionSucceeded(String url ){
			HashMap<String, String> tracking = new HashMap<String, String>() ;
			
			tracking.put(ArgumentType.URL.name(),url) ;
			((Map)getData()).put("PARAM_TRACKING", tracking) ;
			
			 Map<String,Object> events = new HashMap<String, Object>();
		     events.put("result_url", url) ;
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
