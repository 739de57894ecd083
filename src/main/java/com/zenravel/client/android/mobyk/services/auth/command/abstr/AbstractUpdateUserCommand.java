/*
 * Updates the logged-in user's profile. prepareToExecute rejects the action when no one is logged
 * in, copies the mail element's value into the action and checks any mapped form fields. execute
 * writes the mail and mappings into the profile taken from the session and passes it to the
 * subclass's updateProfile. On success the delegate callbacks save the profile and signal the
 * update; on error they call loadSession. Each path ends with executionComplete.
 */
package com.zenravel.client.android.mobyk.services.auth.command.abstr;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;
import com.zenravel.client.android.mobyk.object.action.auth.MurUpdateProfileActionVo;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.services.abstr.AbstractActionCommand;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;

public abstract class AbstractUpdateUserCommand extends AbstractActionCommand implements RequestTaskDelegate {
    public static final java.lang.String NAME = "mur.command.update.profile";

    @Override
    public boolean prepareToExecute(MobyKActivity root, IMurAction action) {
        boolean retour = super.prepareToExecute(root, action);
        if (retour) {
            IMurAction.IMurUpdateProfileAction murA = (IMurAction.IMurUpdateProfileAction) action;

            if (!root.getAuthenticateService().getUserSession().isLogged()) {
                retour = false;
            } else {
                if (murA.getMailElementUid() != null) {
                    murA.setMail(root.getContentOfBodyElementUid(murA.getMailElementUid(), ElementContentTypeEnum.VALUE));
                }
                // Any non-null result from validBodyForm on the mapped fields makes
                // prepareToExecute return false.
                if (murA.getElementMappings() != null && root.validBodyForm(murA.getElementMappings()) != null) {
                    retour = false;
                }
            }
        }
        return retour;
    }

    @Override
    public void execute() {
        root.showLoader();
        // The action is cast to the concrete MurUpdateProfileActionVo rather than the interface
        // used in prepareToExecute, so it must be an instance of that class.
        MurUpdateProfileActionVo murA = (MurUpdateProfileActionVo) action;
        MurUserVo user = root.getAuthenticateService().getUserSession().getProfile();
        user.setEmail(murA.getMail());
        // The mappings are stored under the language code from TranslateUtils.
        user.insertMapping(murA.getMappings(), TranslateUtils.getCodeLanguage(root));

        updateProfile(user);
    }

    protected abstract void updateProfile(MurUserVo user);

    @Override
    public void receiveResult(String tag, Object result) {
        dealSuccess(result);
        executionComplete();
    }

    @Override
    public void receiveError(RequestException ex) {
        dealError(ex.getMessage(), ex.getCodeError());
        executionComplete();
    }

    @Override
    public void dealSuccess(Object result) {
        // The profile is saved before profileIsUpdated is signalled and before the loader stops.
        root.getAuthenticateService().getUserSession().saveProfile();
        root.getAuthenticateService().getUserSession().profileIsUpdated();
        root.stopLoader();
        super.dealSuccess(result);
    }

    @Override
    public void dealError(String desc, int code) {
        // By this point execute has already written the new mail and mappings into the profile
        // object from getProfile. On failure, loadSession is called before the loader stops and
        // the error is reported.
        root.getAuthenticateService().getUserSession().loadSession();
        root.stopLoader();
        super.dealError(desc, code);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
