/*
 * Shares a ShareActionVo through an ACTION_SEND chooser. initializeSharing branches on shareType.
 * Type 3 downloads the media image asynchronously, writes it to the cache and only then calls
 * ready. Type 2 replaces the link with the app's Play Store page, and every other type goes
 * straight to ready. ready builds either a text intent or an image intent backed by a MediaStore
 * entry, opens the chooser and reports success. A loader is shown while the type 3 download runs
 * and is stopped on both its result and error paths.
 */
package com.zenravel.core.controller.instruction.routing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.enums.ArgumentType;
import com.zenravel.client.android.mobyk.object.action.ShareActionVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.requestManager.MediaRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.MediaRequestTaskDelegate;
import com.zenravel.client.android.mobyk.services.requestManager.media.AbstractMediaLoaderManager;
import com.zenravel.client.android.mobyk.utils.IntentUtils;
import com.zenravel.client.android.mobyk.utils.MediaUtils;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * shareAction
 */
public class ShareCommand extends SimpleCommand {

	private static final String TAG = "ShareCommand" ;
	
	/**
	 * Fixed name passed to MediaUtils when caching the downloaded image; the name it returns is
	 * stored on the action for ready to read back.
	 */
	private static final String BASE_NAME_CACHE_MEDIA = "shareMedia.png" ;
	
	@Override
    public void execute(IMobyContext iContext, Object obj) {
		super.execute(iContext, obj) ;

		ShareActionVo action = (ShareActionVo) (((Map)obj).get("PARAM_ACTION"));
		
		if( iContext.getContext() instanceof MobyKActivity){
			MobyKActivity activity = (MobyKActivity ) iContext.getContext() ;
			initializeSharing(activity, action) ;
		}else{
			Log.e(TAG, "Error : Context must be instance of MobyKActivity") ;
			// A wrong context ends the command here, before any share work starts.
			actionFailed("internal_error", 602) ;
		}
	}
	
	/**
	 * For type 3 this method returns before sharing happens; completion comes later from the
	 * delegate callbacks, so execute does not finish the command itself.
	 */
	protected void initializeSharing(final MobyKActivity activity, final ShareActionVo actualAction) {
		
		// Type 3 : partage d'une image, chargée puis mise en cache avant l'envoi.
		if(actualAction.shareType == 3){
			MediaRequestTask task = new MediaRequestTask() ;
			task.delegate = new MediaRequestTaskDelegate() {
	            
				@Override
	            public void receiveResult(String url, Bitmap bitmap) {
					// mediaName must be set before ready runs, because ready reads the cached
					// bitmap back by that name.
					actualAction.mediaName = MediaUtils.writeBitmapToCacheWithName(activity, BASE_NAME_CACHE_MEDIA, bitmap) ;
					IntentUtils.sendStopLoaderIntent(activity) ;
	            	ready(activity, actualAction) ;
				}
	            
	            @Override
	            public void receiveError(String url, int errorCode) {
	            	IntentUtils.sendStopLoaderIntent(activity) ;
	            	
	            	// A failed download ends the command as "http_error" with the code reported by
	            	// the task, and no chooser is shown.
	            	actionFailed("http_error", errorCode) ;
	            }
	        } ;
	        
	        // The loader is shown before the task starts; both delegate paths stop it.
	        IntentUtils.sendShowLoaderIntent(activity) ;
	        // The request URL is built from the action's media value; the task result arrives
	        // through the delegate set above.
	        task.execute(AbstractMediaLoaderManager.getMediaUrl(activity, actualAction.getMediaValue(), 0, 0)) ;  
			
			
		}else{
			// Type 2 : partage du lien de l'application sur le store.
			if(actualAction.shareType == 2){
				// For an app whose package name is p, the shared link becomes the store details
				// page with id=p, and any link from the action is replaced.
				actualAction.setLinkValue("https://play.google.com/store/apps/details?id="+activity.getPackageName()) ;
			}
			ready(activity,  actualAction) ;
		}
	}
	
	
    private void ready(MobyKActivity activity, ShareActionVo vo){
    	Intent intent = null ;

	    intent= new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		
		if(vo.shareType != 3) {
			// The text share is the comment, a newline, then the link; comment "Look" and link "L"
			// give "Look\nL".
			intent.putExtra(Intent.EXTRA_TEXT,vo.getCommentValue()+"\n"+vo.getLinkValue());
		}else{
			Bitmap bitmap = MediaUtils.readBitmapFromCacheWithName(activity, vo.mediaName) ;
			// insertImage returns null when the image cannot be stored; the check below then fails
			// the command with 602 and returns before any chooser opens.
			String imagePath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,activity.getPackageName()+vo.mediaName, null);
			if(imagePath == null){
				Log.e(TAG, "Error : image could not be inserted into the gallery") ;
				actionFailed("internal_error", 602) ;
				return ;
			}
			Uri bmpUri = Uri.parse(imagePath);
			intent.putExtra(Intent.EXTRA_TEXT, vo.getCommentValue());
			intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
			// The type is switched to image/png for the image case; the comment still travels as
			// EXTRA_TEXT next to the stream.
			intent.setType("image/png");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		// Called on the finished intent just before the chooser wraps it, so any change made here
		// reaches the chooser.
		setExcludedActivities(intent) ;
		
		activity.startActivity(Intent.createChooser(intent,vo.getTitleValue())) ;
		
		// Success is reported right after the chooser starts, not after the user picks a target.
		actionSucceeded() ;
    }
    
    private HashMap<String, String> retrieveFBInfo(Intent intent, ShareActionVo vo){
    	HashMap<String, String> tracking = new HashMap<String, String>() ;
    	tracking.put(ArgumentType.PLATEFORM.name(),"Facebook") ;
    	return tracking ;
    }
    
    private HashMap<String, String> retrieveTwitterInfo(Intent intent, ShareActionVo vo){
    	HashMap<String, String> tracking = new HashMap<String, String>() ;
    	tracking.put(ArgumentType.PLATEFORM.name(),"Twitter") ;
    	return tracking ;
    }
    
    private HashMap<String, String> retrieveMailInfo(Intent intent){
    	HashMap<String, String> tracking = new HashMap<String, String>() ;
    	tracking.put(ArgumentType.COMMENT.name(),intent.getExtras().getString(Intent.EXTRA_TEXT)) ;
    	return tracking ;
    }
    
    private HashMap<String, String> retrieveSmsInfo(Intent intent){
    	HashMap<String, String> tracking = new HashMap<String, String>() ;
    	tracking.put(ArgumentType.PLATEFORM.name(),"Sms") ;
    	tracking.put(ArgumentType.COMMENT.name(),intent.getExtras().getString("sms_body")) ;
    	return tracking ;
    } 
    

    /**
     * Does nothing in this class; it receives the share intent just before the chooser is created.
     */
    public void setExcludedActivities(Intent intent ){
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
