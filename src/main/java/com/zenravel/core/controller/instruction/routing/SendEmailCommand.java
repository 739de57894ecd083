/*
 * Composes an email from an action and lets the user pick a mail app. The link value becomes the
 * single recipient, the title the subject, and the comment the body. These go into an ACTION_SEND
 * intent shown through a chooser. On success, subject, message and address are tracked. A context
 * that is not a MobyKActivity fails with 602.
 */
package com.zenravel.core.controller.instruction.routing;

import android.content.Intent;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.enums.ArgumentType;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * _actionSendMail 
 */
public class SendEmailCommand extends SimpleCommand {
	
	private static final String TAG = "PrevActionCommand" ;
	
	public SendEmailCommand() {
		super();
	}

	@Override
    public void execute(IMobyContext iContext, Object obj) {
		super.execute(iContext, obj) ;

		// obj must be a Map holding an ActionVo under "PARAM_ACTION"; the raw Map cast is
		// unchecked.
		ActionVo action = (ActionVo) (((Map)obj).get("PARAM_ACTION"));
		boolean success = false  ;
		int errorCode = 0 ;
		
		if( iContext.getContext() instanceof MobyKActivity){
			String mailto = action.getLinkValue() ;

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("plain/text");
			// EXTRA_EMAIL takes an array, so the one recipient is wrapped in a one-element array.
			i.putExtra(Intent.EXTRA_EMAIL, new String[] {mailto});
			i.putExtra(Intent.EXTRA_SUBJECT, action.getTitleValue());
			i.putExtra(Intent.EXTRA_TEXT, action.getCommentValue() );
			// Success is recorded as soon as the chooser is started; the app the user picks, or a
			// cancel, is not observed.
			iContext.getContext().startActivity(Intent.createChooser(i, "Send mail...")) ;		
			success = true  ;
			
			actionSucceeded(action.getTitleValue(), action.getCommentValue(), mailto) ;
		}else{
			success = false ;
			Log.e(TAG, "Error : Context must be instance of MobyKActivity") ;
			errorCode = 602 ;
		}
		
		 if(!success){
			actionFailed("internal_error", errorCode) ;
		}
	}
	
	/**
	 * Each value is stored under its ArgumentType name, e.g. SUBJECT maps to the action title.
	 */
	protected void actionSucceeded(String subject, String message, String address){
		HashMap<String, String> tracking = new HashMap<String, String>() ;
		
		tracking.put(ArgumentType.SUBJECT.name(),subject) ;
		tracking.put(ArgumentType.MESSAGE.name(),message) ;
		tracking.put(ArgumentType.ADDRESS.name(),address) ;
		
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
