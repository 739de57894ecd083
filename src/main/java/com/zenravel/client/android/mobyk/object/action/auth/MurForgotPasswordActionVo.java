/*
 * Forgot-password action: its JSON must name the mail element, and the mail value is set
 * separately. Before running, it pushes its locales onto the context's content accessor.
 */
package com.zenravel.client.android.mobyk.object.action.auth;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import org.json.JSONException;
import org.json.JSONObject;

public class MurForgotPasswordActionVo extends ActionVo implements IMurAction.IMurForgotPasswordAction {

    private static final String TAG = "MurForgotPasswordActionVo";
    private String mail;
    private String mailElementUid;




    public MurForgotPasswordActionVo(JSONObject json) throws MobyKException {
        super(json);
        try {
            // Required; a missing key makes getString throw, and this is rethrown as
            // MobyKException.
            mailElementUid = json.getString("mailElementUid");

        } catch (JSONException e) {
            throw new MobyKException(e.getMessage(), e);
        }
    }

    @Override
    public String getMail() {
        return mail;
    }

    @Override
    public void setMail(String mail) {
        this.mail = mail;
    }


    @Override
    public String getMailElementUid() {
        return mailElementUid;
    }




    @Override
    public void preExecuteAction(IMobyContext context, IContentAccessor contentAccessor) {
        super.preExecuteAction(context, contentAccessor);
        // Runs after the parent's step and sets the locales on the context's own content accessor,
        // not on the accessor passed in.
        context.getContentAccessor().setLocales(getLocales());
    }

    @Override
    public int getServiceType() {
        return 2;
    }

}
