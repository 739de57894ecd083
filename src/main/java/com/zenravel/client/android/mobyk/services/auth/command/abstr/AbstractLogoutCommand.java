/*
 * Logs the current user out. execute checks the session first. With a logged-in user it lets the
 * subclass prepare, clears the local session and then lets the subclass run the logout request,
 * whose delegate callbacks report the outcome and call executionComplete. Without a logged-in user
 * it reports error code 750 and completes at once. No loader is shown at any step.
 */
package com.zenravel.client.android.mobyk.services.auth.command.abstr;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;
import com.zenravel.client.android.mobyk.services.abstr.AbstractActionCommand;
import com.zenravel.client.android.mobyk.services.auth.MurUserSessionManager;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;

public abstract class AbstractLogoutCommand extends AbstractActionCommand implements RequestTaskDelegate {

    public static final String NAME = "mur.command.logout";

    @Override
    public boolean prepareToExecute(MobyKActivity root, IMurAction action) {
        boolean retour=super.prepareToExecute(root, action);
        return retour;
    }

    /**
     * If no user is logged, the logout is not called and an error is reported.
     * Otherwise the logout is prepared, the session is cleared, then the logout is executed.
     */
    @Override
    public void execute() {
        MurUserSessionManager userSession = root.getAuthenticateService().getUserSession();

        if(userSession.isLogged()){
            // prepareLogout runs while the session still holds the user's data, because
            // clearSession only runs after it.
            prepareLogout();

            userSession.clearSession();

            executeLogout();
        } else{
            // Code 750 is the same code the update-password command reports when no user is logged
            // in.
            dealError("", 750);
            executionComplete();
        }
    }

    protected abstract void prepareLogout();
    protected abstract void executeLogout();

    @Override
    public void receiveResult(String tag, Object result) {
        dealSuccess(result);
        executionComplete();
    }

    @Override
    public void receiveError(RequestException ex) {
        // The exception's message is dropped; only its code is reported, with an empty
        // description.
        dealError("",ex.getCodeError());
        executionComplete();
    }


    @Override
    public void dealSuccess(Object result) {
        super.dealSuccess(result);
    }

    @Override
    public void dealError(String desc, int code) {
        super.dealError(desc, code);
    }



    @Override
    public String getName() {
        return NAME;
    }
}
