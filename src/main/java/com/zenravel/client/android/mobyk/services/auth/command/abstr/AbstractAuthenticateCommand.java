/*
 * Runs a login as an action command. prepareToExecute copies the login, the password and the
 * remember-account choice from on-screen elements into the action, then validates those elements.
 * execute shows the loader and passes the credentials to the subclass's request. The request
 * delegate callbacks send the outcome to dealSuccess or dealError, each followed by
 * executionComplete. On success the session is registered from the JSON response, and the stored
 * account is saved or removed depending on saveAccount. prepareToExecute must run before execute,
 * because execute reads the login and password that it filled in.
 */
package com.zenravel.client.android.mobyk.services.auth.command.abstr;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction.IAuthenticateAction;
import com.zenravel.client.android.mobyk.services.abstr.AbstractActionCommand;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class AbstractAuthenticateCommand extends AbstractActionCommand implements RequestTaskDelegate {

    /**
     * Decides whether the login and password are stored after a successful login. prepareToExecute
     * only ever sets it to true, never back to false.
     */
    boolean saveAccount = false;

    public static final String NAME="mur.command.authenticate";

    @Override
    public boolean prepareToExecute(MobyKActivity root, IMurAction action) {
        boolean retour=super.prepareToExecute(root, action);
        IAuthenticateAction ac=(IAuthenticateAction)action;
        if(retour){
            List<String> elementsToValid=new ArrayList<String>();
            // Saving is chosen either by the action's fixed flag or by an auto-log element whose
            // value is exactly "1". A value of "0", an empty value or a null auto-log uid leaves
            // saveAccount as it was.
            if(ac.isAutoLogValue() || (ac.getAutoLogElementUid()!=null
                    && "1".equals(root.getContentOfBodyElementUid(ac.getAutoLogElementUid(), ElementContentTypeEnum.VALUE)))){
                this.saveAccount = true;
            }
            if(ac.getLoginElementUid()!=null){
                ac.setLogin(root.getContentOfBodyElementUid(ac.getLoginElementUid(), ElementContentTypeEnum.VALUE));
                elementsToValid.add(ac.getLoginElementUid());
            }
            if(ac.getPasswordElementUid()!=null){
                ac.setPassword(root.getContentOfBodyElementUid(ac.getPasswordElementUid(), ElementContentTypeEnum.VALUE));
                elementsToValid.add(ac.getPasswordElementUid());
            }
            // Only the elements read above are validated, so the list is empty when neither uid is
            // set. A failed check makes prepareToExecute return false even though the login and
            // password were already copied into the action.
            if(!root.validBodyElements(elementsToValid)){
                retour=false;
            }
        }
        return retour;
    }

    /**
     * Clears the three password-reset context variables; a variable with no definition is skipped.
     * The update-password command reads the same variable names.
     */
    public void clearDeepLinkingVariables() {
        clearValueForVariable("drupal_reset_uid");
        clearValueForVariable("drupal_reset_hash");
        clearValueForVariable("drupal_reset_timestamp");
    }

    // Clear the value of a mobyk variable
    private void clearValueForVariable(String variable) {
        IContextContentAccessor contextContentAccessor = root.getContentAccessor().getContextContentAccessor();
        VariableDefinitionVo varDef = contextContentAccessor.getVariableDefinitionByName(variable);
        if(varDef  != null){
            contextContentAccessor.clearValueInVariable(varDef);
        }
    }

    @Override
    public void execute() {
        root.showLoader();
        IAuthenticateAction ac=(IAuthenticateAction)action;
        // The login and password come from the action as prepareToExecute left them, or as they
        // already were when no element uid was set.
        executeAuthenticateCommand(ac.getLogin(),ac.getPassword());
    }



    /**
     * To override with code that executes the request on the webservice
     * @param login
     * @param passeword
     */
    public abstract void executeAuthenticateCommand(String login, String passeword);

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
        IAuthenticateAction ac=(IAuthenticateAction)action;
        // The request result must be a JSONObject for this cast. The session is registered before
        // the account is saved or removed, and the loader stops before the base class reports
        // success.
        root.getAuthenticateService().getUserSession().registerSession((JSONObject)result);
        if(this.saveAccount){
            root.getAuthenticateService().getUserSession().saveUserAccount(ac.getLogin(), ac.getPassword());
        }else{
            root.getAuthenticateService().getUserSession().removeUserAccount();
        }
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
