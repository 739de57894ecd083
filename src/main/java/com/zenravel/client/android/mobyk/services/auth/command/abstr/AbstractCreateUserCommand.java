/*
 * Registers a new user account as an action command. prepareToExecute refuses to proceed while a
 * user is logged in. Otherwise it copies login, mail and password from screen elements into the
 * action, validates them and any mapped form fields, and records whether to remember the account.
 * execute builds a MurUserVo from the action's mappings and the current language code, adds email
 * and login, and passes it with the password to the subclass's createUser. The delegate callbacks
 * then register the session from the JSON response or clear it on error, each followed by
 * executionComplete.
 */
package com.zenravel.client.android.mobyk.services.auth.command.abstr;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction.IMurRegisterAction;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.services.abstr.AbstractActionCommand;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class AbstractCreateUserCommand extends AbstractActionCommand implements RequestTaskDelegate {

    /**
     * Decides whether the new account's login and password are stored after success.
     * prepareToExecute only sets it to true.
     */
    boolean saveAccount = false;

    public static final java.lang.String NAME = "mur.command.register";
    @Override
    public boolean prepareToExecute(MobyKActivity root, IMurAction action) {
        boolean retour=super.prepareToExecute(root, action);
        if(retour){
            IMurAction.IMurRegisterAction murA=(IMurAction.IMurRegisterAction)action;
            // Registration is refused while a session is logged in: prepareToExecute returns false
            // and no element is read.
            if(root.getAuthenticateService().getUserSession().isLogged()){
                retour=false;
            }else{
                List<String> elementsToValid=new ArrayList<String>();
                if(murA.isAutoLogValue() || (murA.getAutoLogElementUid()!=null
                        && "1".equals(root.getContentOfBodyElementUid(murA.getAutoLogElementUid(), ElementContentTypeEnum.VALUE)))){
                    this.saveAccount = true;
                }

                if(murA.getLoginElementUid()!=null){
                    elementsToValid.add(murA.getLoginElementUid());
                    murA.setLogin(root.getContentOfBodyElementUid(murA.getLoginElementUid(), ElementContentTypeEnum.VALUE));
                }
                if(murA.getMailElementUid()!=null){
                    // When mail and login share one element, for example both "email", that uid is
                    // added to the list only once, giving ["email", password uid]. Its value is
                    // still copied into both login and mail.
                    if(!murA.getMailElementUid().equals(murA.getLoginElementUid())){
                        elementsToValid.add(murA.getMailElementUid());
                    }
                    murA.setMail(root.getContentOfBodyElementUid(murA.getMailElementUid(), ElementContentTypeEnum.VALUE));
                }
                if(murA.getPasswordElementUid()!=null){
                    elementsToValid.add(murA.getPasswordElementUid());
                    murA.setPassword(root.getContentOfBodyElementUid(murA.getPasswordElementUid(), ElementContentTypeEnum.VALUE));
                }
                if(!root.validBodyElements(elementsToValid)){
                    retour=false;
                }
                // Any non-null result from validBodyForm on the mapped fields makes this return
                // false, even when the login, mail and password elements passed.
                if(murA.getElementMappings()!=null  && root.validBodyForm(murA.getElementMappings())!=null){
                    retour=false;
                }

            }
        }
        return retour;
    }

    @Override
    public void execute() {
        root.showLoader();
        IMurRegisterAction rega=(IMurRegisterAction)action;
        // The profile fields come from the action's mappings and are tagged with the language code
        // from TranslateUtils.
        MurUserVo user=new MurUserVo(rega.getMappings(),
                                    TranslateUtils.getCodeLanguage(root));
        user.setEmail(rega.getMail());
        user.setLogin(rega.getLogin());
        createUser(user,rega.getPassword());
    }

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
        IMurRegisterAction rega=(IMurRegisterAction)action;
        // The request result must be a JSONObject. The session is registered before the account is
        // saved or removed.
        root.getAuthenticateService().getUserSession().registerSession((JSONObject)result);
        if(this.saveAccount){
            root.getAuthenticateService().getUserSession().saveUserAccount(rega.getLogin(), rega.getPassword());
        }else{
            root.getAuthenticateService().getUserSession().removeUserAccount();
        }
        root.stopLoader();
        super.dealSuccess(result);
    }

    @Override
    public void dealError(String desc, int code) {
        // Unlike the login command, a failed registration clears the user session before the
        // loader stops and the error is reported.
        root.getAuthenticateService().getUserSession().clearSession();
        root.stopLoader();
        super.dealError(desc, code);
    }

    protected abstract void createUser(MurUserVo user,String passeword);

    @Override
    public String getName() {
        return NAME;
    }
}
