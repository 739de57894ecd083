/*
 * Password change action. Its JSON names the old and new password elements, and callers set the
 * two password values. Before running, the action pushes its locales onto the context's content
 * accessor.
 */
package com.zenravel.client.android.mobyk.object.action.auth;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import org.json.JSONException;
import org.json.JSONObject;

public class MurUpdatePasswordActionVo extends ActionVo implements IMurAction.IMurUpdatePasswordAction {

    private static final String TAG = "MurUpdatePasswordActionVo";
    private String oldPassword;
    private String password;
    private String oldPasswordElementUid;
    private String passwordElementUid;




    public MurUpdatePasswordActionVo(JSONObject json) throws MobyKException {
        super(json);
        try {
            // Both uids are required; if either is missing, getString throws and the error is
            // rethrown as MobyKException.
            oldPasswordElementUid = json.getString("oldPasswordElementUid");
            passwordElementUid = json.getString("passwordElementUid");

        } catch (JSONException e) {
            throw new MobyKException(e.getMessage(), e);
        }
    }

    @Override
    public String getOldPassword() {
        return oldPassword;
    }

    @Override
    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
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
    public String getOldPasswordElementUid() {
        return oldPasswordElementUid;
    }

    @Override
    public String getPasswordElementUid() {
        return passwordElementUid;
    }

    @Override
    public void preExecuteAction(IMobyContext context, IContentAccessor contentAccessor) {
        super.preExecuteAction(context, contentAccessor);
        // After the parent's step, sets the locales on the context's own content accessor rather
        // than on the accessor argument.
        context.getContentAccessor().setLocales(getLocales());
    }

    @Override
    public int getServiceType() {
        return 2;
    }

}
