/*
 * Changes a password either for the logged-in user or through a reset link. prepareToExecute
 * copies the old and new password values from screen elements and reads the reset uid, hash and
 * timestamp from context variables set by deep linking. execute refuses with code 750 only when
 * there is neither a session nor a reset uid; otherwise it shows the loader and calls the
 * subclass's updatePassword. Results are routed by tag. A token result goes to onReceiveToken
 * without completing. The token-based update clears the reset variables and completes. Any other
 * result saves the account and registers the session.
 */
package com.zenravel.client.android.mobyk.services.auth.command.abstr;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction.IMurUpdatePasswordAction;
import com.zenravel.client.android.mobyk.services.abstr.AbstractActionCommand;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.drupal.vo.DrupalUpdatePasswordToken;

public abstract class AbstractUpdatePasswordCommand extends AbstractActionCommand implements RequestTaskDelegate {


    /**
     * Holds the reset values read from context variables in prepareToExecute.
     * clearDeepLinkingVariables nulls them after a successful token update.
     */
    public String drupalResetUid;
    public String drupalResetHash;
    public String drupalResetTimestamp;

    public static final java.lang.String NAME = "mur.command.update.password";
    /**
     * The password that dealSuccess passes to saveUserAccount together with the profile's login,
     * exactly as the field holds it at that time.
     */
    public String password;

    @Override
    public boolean prepareToExecute(MobyKActivity root, IMurAction action) {
        boolean retour = super.prepareToExecute(root, action);
        IMurUpdatePasswordAction murA = (IMurUpdatePasswordAction) action;

        if (retour) {
            if (murA.getOldPasswordElementUid() != null) {
                murA.setOldPassword(root.getContentOfBodyElementUid(murA.getOldPasswordElementUid(), ElementContentTypeEnum.VALUE));
            }
            if (murA.getPasswordElementUid() != null) {
                murA.setPassword(root.getContentOfBodyElementUid(murA.getPasswordElementUid(), ElementContentTypeEnum.VALUE));
            }

            // Read the password reset variables set by deep linking
            drupalResetUid = getValueForVariable("drupal_reset_uid");
            // The hash and timestamp are read only when a uid exists; otherwise they keep their
            // earlier values.
            if(drupalResetUid != null){
                drupalResetHash = getValueForVariable("drupal_reset_hash");
                drupalResetTimestamp = getValueForVariable("drupal_reset_timestamp");
            }
        }

        return retour;
    }

    /**
     * Get the value of a mobyk variable.
     *
     * @param variable
     */
    private String getValueForVariable(String variable) {
        String result = null;
        IContextContentAccessor contextContentAccessor = root.getContentAccessor().getContextContentAccessor();
        VariableDefinitionVo varDef = contextContentAccessor.getVariableDefinitionByName(variable);
        Object contextValue = contextContentAccessor.getValueInVariable(varDef);
        // Only a non-null context value is cast, and the cast requires the stored value to be a
        // String.
        if (contextValue != null) {
            result = (String) contextValue;
        }
        return result;
    }

    /**
     * Clears both the context variables and this command's copies, so execute no longer sees a
     * reset uid afterwards.
     */
    private void clearDeepLinkingVariables() {
        clearValueForVariable("drupal_reset_uid");
        clearValueForVariable("drupal_reset_hash");
        clearValueForVariable("drupal_reset_timestamp");
        drupalResetUid = null;
        drupalResetHash = null;
        drupalResetTimestamp = null;
    }

    // Clear the value of a mobyk variable
    private void clearValueForVariable(String variable) {
        IContextContentAccessor contextContentAccessor = root.getContentAccessor().getContextContentAccessor();
        VariableDefinitionVo varDef = contextContentAccessor.getVariableDefinitionByName(variable);
        if (varDef != null) {
            contextContentAccessor.clearValueInVariable(varDef);
        }
    }

    @Override
    public void execute() {
        // Example: with no session and drupalResetUid "42", the command proceeds through the reset
        // path. With no session and no uid, it reports 750 and completes at once.
        if(!root.getAuthenticateService().getUserSession().isLogged() && drupalResetUid == null){
            dealError("",750);
            executionComplete();
        } else{
            root.showLoader();
            updatePassword((IMurUpdatePasswordAction) action);
        }
    }

    protected abstract void updatePassword(IMurUpdatePasswordAction ac);

    /**
     * Empty by default. The token tag neither stops the loader nor calls executionComplete, so
     * whatever handles the token has to finish the command.
     */
    protected void onReceiveToken(DrupalUpdatePasswordToken token){};

    @Override
    public void receiveResult(String tag, Object result) {
        switch(tag){
            case "mur/client/requestPasswordToken":
                onReceiveToken((DrupalUpdatePasswordToken) result);
                break;
            case "mur/client/updatePasswordWithToken":
                // This branch calls super.dealSuccess directly and skips this class's dealSuccess,
                // so no account is saved and no session is registered after a token update.
                clearDeepLinkingVariables();
                root.stopLoader();
                super.dealSuccess(result);
                executionComplete();
                break;
            default:
                dealSuccess(result);
                executionComplete();
            }
    }

    @Override
    public void receiveError(RequestException ex) {
        dealError(ex.getMessage(), ex.getCodeError());
        executionComplete();
    }

    @Override
    public void dealSuccess(Object result) {
        // Saves the profile's login with the password field. Here registerSession takes no
        // argument, unlike the login and registration commands, which pass the JSON result.
        root.getAuthenticateService().getUserSession().saveUserAccount(root.getAuthenticateService().getUserSession().getProfile().getLogin(), password);
        root.getAuthenticateService().getUserSession().registerSession();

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
