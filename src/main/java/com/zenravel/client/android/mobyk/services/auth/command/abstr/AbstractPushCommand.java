/*
 * Base for background requests that run only for a logged-in user, outside the action-command
 * flow. execute calls executeRequest when the session is logged in and does nothing otherwise. The
 * delegate callbacks go through dealSuccess or dealError to commandComplete, which releases root,
 * lets the subclass clear its HTTP manager and notifies the listener. cancel does the same
 * teardown but reports a cancellation.
 */
package com.zenravel.client.android.mobyk.services.auth.command.abstr;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.services.abstr.CommandListener;
import com.zenravel.client.android.mobyk.services.abstr.SimpleCommandInterface;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;

public abstract class AbstractPushCommand  implements SimpleCommandInterface,RequestTaskDelegate{

    protected CommandListener listener;
    protected MobyKActivity root;	
	
	/**
	 * root is given at construction rather than through prepareToExecute, and stays set until
	 * completion or cancel.
	 */
	public AbstractPushCommand(MobyKActivity root){
		this.root=root;	
	}
	
	
	
	@Override
	public void execute() {
        if(root.getAuthenticateService().getUserSession().isLogged()){
        	executeRequest();
        }
	}
	
	protected abstract void executeRequest();


	
	@Override
    public void receiveResult(String tag, Object result) {
        dealSuccess(result);
    }

    @Override
    public void receiveError(RequestException ex) {
    	dealError(ex.getMessage(),ex.getCodeError());
    }


    /**
     * This method and cancel both null the listener after notifying it, so the listener hears at
     * most one of completion or cancellation. root is null afterwards.
     */
    protected void commandComplete(){
    	root=null;
    	clearHttpManager();
    	if(listener!=null){
    		listener.commandIsCompleted(this.getName());
    		listener=null;
    	}
    }

    protected abstract void clearHttpManager();

  
    @Override
    public void cancel() {
    	root=null;
    	clearHttpManager();
    	if(listener!=null){
    		listener.commandIsCanceled(this.getName());
    		listener=null;
    	}
    }



    @Override
    public void setListener(CommandListener listener) {
    	this.listener=listener;
    }



	@Override
	public void dealSuccess(Object result) {
		commandComplete();
	}



	@Override
	public void dealError(String desc, int code) {
		commandComplete();
	}

    
}
