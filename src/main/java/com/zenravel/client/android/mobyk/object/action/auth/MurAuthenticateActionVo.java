/*
 * Authentication action whose JSON names the login, password and auto-login elements. The login
 * and password values themselves are not read from JSON; they stay null until they are set through
 * the setters.
 */
package com.zenravel.client.android.mobyk.object.action.auth;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.ActionVo;

import org.json.JSONException;
import org.json.JSONObject;

public class MurAuthenticateActionVo extends ActionVo implements IMurAction.IAuthenticateAction {

    private String login;
    private String password;
    /**
     * The two auto-login fields are package-private, unlike the other fields.
     */
    boolean autoLogValue;
    String autoLogElementUid;
    private String loginElementUid;
    private String passwordElementUid;




    public MurAuthenticateActionVo(JSONObject json) throws MobyKException {
        super(json);
        try {
            // loginElementUid, passwordElementUid and autoLogValue are required, and a missing one
            // makes getString or getBoolean throw, which is rethrown as MobyKException;
            // autoLogElementUid is optional and otherwise stays null.
            loginElementUid = json.getString("loginElementUid");
            passwordElementUid = json.getString("passwordElementUid");
            autoLogValue = json.getBoolean("autoLogValue");
            if(!json.isNull("autoLogElementUid")){
                autoLogElementUid=json.getString("autoLogElementUid");
            }

        } catch (JSONException e) {

            throw new MobyKException(e.getMessage(), e);
        }

    }

    @Override
    public String getLogin() {
        return login;
    }

    @Override
    public void setLogin(String login) {
        this.login = login;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getLoginElementUid() {
        return loginElementUid;
    }

    @Override
    public String getPasswordElementUid() {
        return passwordElementUid;
    }

    @Override
    public boolean isAutoLogValue() {
        return autoLogValue;
    }

    @Override
    public String getAutoLogElementUid() {
        return autoLogElementUid;
    }

    @Override
    public int getServiceType() {
        // Reports the same service type, 2, as every other account action here.
        return 2;
    }
}
