/*
 * Requests a password reset for the mail typed on screen. prepareToExecute copies the mail
 * element's value into the action. execute shows the loader, starts the subclass's forgotPassword
 * request and then clears the user session. The delegate callbacks stop the loader and report
 * success or error before executionComplete. Unlike the other account commands here, no element
 * validation runs before the request.
 */
package com.zenravel.client.android.mobyk.services.auth.command.abstr;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction.IMurForgotPasswordAction;
import com.zenravel.client.android.mobyk.services.abstr.AbstractActionCommand;
import com.zenravel.client.android.mobyk.services.auth.MurUserSessionManager;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;

public abstract class AbstractForgotPasswordCommand extends AbstractActionCommand implements RequestTaskDelegate {
    public static final String NAME="mur.command.forgot.password";

    @Override
    public boolean prepareToExecute(MobyKActivity root, IMurAction action) {
        boolean retour=super.prepareToExecute(root, action);
        IMurForgotPasswordAction ac=(IMurForgotPasswordAction)action;

        if(retour){
            // With no mail element uid, the action keeps whatever mail it already held.
            if(ac.getMailElementUid()!=null){
                ac.setMail(root.getContentOfBodyElementUid(ac.getMailElementUid(), ElementContentTypeEnum.VALUE));
            }
        }
        return retour;
    }


    @Override
    public void execute() {
        root.showLoader();
        IMurForgotPasswordAction ac=(IMurForgotPasswordAction)action;

        // The session is fetched before the request starts and cleared as soon as forgotPassword
        // returns, whatever the later result of the request.
        MurUserSessionManager userSession =  root.getAuthenticateService().getUserSession();

        // do the forgot password
        forgotPassword(ac.getMail());

        // clear the session on forgot password
        userSession.clearSession();
    }


    /**
     * The parameter receives the action's mail value.
     */
    protected abstract void forgotPassword(String login);

    @Override
    public void receiveResult(String tag, Object result) {
        dealSuccess(result);
        executionComplete();
    }

    @Override
    public void receiveError(RequestException ex) {
        dealError(ex.getMessage(),ex.getCodeError());
        executionComplete();
    }

    @Override
    public void dealSuccess(Object result) {
        root.stopLoader();
        super.dealSuccess(result);
    }

    @Override
    public void dealError(String desc, int code) {
        root.stopLoader();
        super.dealError(desc, code);
    }



    @Override
    public String getName() {
        return NAME;
    }
}
