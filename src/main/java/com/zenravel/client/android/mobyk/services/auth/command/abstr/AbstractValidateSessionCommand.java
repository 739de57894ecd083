/*
 * Checks whether the logged-in user's session is still valid and, when it is not, tries to get a
 * new one from saved account details, reporting the outcome to a CommandListener. execute starts
 * the flow only when the session manager reports a login. Subclasses send the requests in
 * validateSession and requestSsid, and the replies come back through receiveResult and
 * receiveError. A successful reply under either method name is registered as the new session, and
 * failures go to dealError. Completion and cancel both clear the activity reference, reset the
 * HTTP manager through clearHttpManager, and notify and then detach the listener, so a finished
 * command is left with no root and no listener.
 */
package com.zenravel.client.android.mobyk.services.auth.command.abstr;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.enums.AppCommand;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.services.abstr.CommandListener;
import com.zenravel.client.android.mobyk.services.abstr.SimpleCommandInterface;
import com.zenravel.client.android.mobyk.services.auth.MurUserSessionManager;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.utils.BroadcastUtils;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;

import org.json.JSONObject;

public abstract class AbstractValidateSessionCommand implements SimpleCommandInterface, RequestTaskDelegate {

	private static final String TAG = "ValidateSessionCommand";
	
	public static final String NAME = "mur.command.valid.session";
	
	/**
	 * Activity that gives access to the authentication service; commandComplete and cancel set it
	 * to null.
	 */
	protected MobyKActivity root; 
	
	/**
	 * Set through setListener and cleared after the completion or cancel notice, so later calls
	 * reach no listener.
	 */
	private CommandListener listener;
	
	public AbstractValidateSessionCommand(MobyKActivity root){
		this.root = root;
	}
	
	/**
	 * When no user is logged in, nothing is sent and the listener gets no callback, so the command
	 * stays attached.
	 */
	public void execute() {
		if(root.getAuthenticateService().getUserSession().isLogged()){
			validateSession();
		}
	}
	
	/**
	 * Reached when the session check fails with an internal error. With a saved account a new
	 * session is requested; otherwise the command fails with code 600 and an empty description.
	 */
	private void sessionIsInvalid(){
		if(PreferenceUtils.accountIsSaved(root)){
			requestSsid();
		}
		else{
			dealError("", 600); 
		}				
	}

	/**
	 * The session-check reply and the re-authentication reply are handled the same way. Replies
	 * under other method names are ignored and leave the command open.
	 */
	public void receiveResult(String method, Object requestResult) {
		if(method.equals("mur/client/session")){
			dealSuccess(requestResult);
		}
		else if(method.equals("mur/client/authenticate")){
			dealSuccess(requestResult);
		}				
	}

	/**
	 * An internal error on the session check means the session is no longer valid and leads to
	 * re-authentication. The same error on the authenticate call is a failure. Other error types
	 * fail the command whatever the method.
	 */
	public void receiveError(RequestException requestException) {
		if(requestException.getErrorType() == RequestTask.RequestTaskErrorType.INTERNAL_ERROR){
			if(requestException.getMethod().equals("mur/client/session")){
				sessionIsInvalid();
			}
			else if(requestException.getMethod().equals("mur/client/authenticate")){
				dealError(requestException.getMessage(),requestException.getCodeError());
			}
		}
		else{
			dealError(requestException.getMessage(),requestException.getCodeError());
			commandComplete();
		}				
	}
	
	/**
	 * On demande une nouvelle session
	 */
	protected abstract void requestSsid();
	
	protected abstract void validateSession();

	
	/**
	 * Tears down like commandComplete but reports commandIsCanceled instead. clearHttpManager runs
	 * after root is cleared, so subclass implementations cannot use root there.
	 */
	public void cancel() {
		this.root = null; 					
		clearHttpManager();
		if(listener!=null){
			listener.commandIsCanceled(getName());
			listener = null;
		}				
	}
	
	protected void commandComplete(){
		this.root = null; 	
		clearHttpManager();
		if(listener!=null){
			listener.commandIsCompleted(getName());
			listener = null;
		}
		
	}
	
	/**
	 * On reset le manager
	 */
	protected abstract void clearHttpManager();
	
	public String getName() {
		return NAME;
	}
	
	public void setListener(CommandListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Assumes requestResult is a JSONObject, since the cast throws ClassCastException otherwise.
	 * With no session manager it fails with code 751 instead of registering.
	 */
	public void dealSuccess(Object requestResult){
		MurUserSessionManager userSession = root.getAuthenticateService().getUserSession();
		if(userSession!=null){
			userSession.registerSession((JSONObject)requestResult);
			if(listener!=null){
				listener.commandHasSucceeded(requestResult);
			}
			commandComplete();
		}
		else{
			Log.w(TAG, "Failed to deal success, userSession is null");
			dealError("", 751);
		}
	}
	
	/**
	 * Codes 401, 403 and 406 are treated as an expired session: the stored session is cleared and
	 * a "Session expired" message is broadcast before the listener hears of the failure. For
	 * example, dealError("", 403) clears the session, broadcasts, calls commandHasFailed("", 403)
	 * and then completes.
	 */
	public void dealError(String description, int errorCode){
		if(errorCode == 401 || errorCode == 403 || errorCode == 406){
			root.getAuthenticateService().getUserSession().clearSession();
			BroadcastUtils.doBroadcastString(root, AppCommand.SEND_MESSAGE, "Session expired");
		}
		if(listener!=null){
			listener.commandHasFailed(description, errorCode);
		}
		commandComplete();
	}
	
	
}
