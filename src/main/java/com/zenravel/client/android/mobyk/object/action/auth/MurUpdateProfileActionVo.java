/*
 * Profile update action built on the form submit base, which adds an optional mail element uid and
 * a mail value that callers set.
 */
package com.zenravel.client.android.mobyk.object.action.auth;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.AbstractFormSubmitVo;

import org.json.JSONException;
import org.json.JSONObject;

public class MurUpdateProfileActionVo extends AbstractFormSubmitVo implements IMurAction.IMurUpdateProfileAction {

    private static final String TAG = "MurUpdateProfileAction";
    private String mail;
    private String mailElementUid;


    /**
     * Leaves mailElementUid null; only the form submit base's no-argument setup runs.
     */
    public MurUpdateProfileActionVo() {
        super();
    }

    public MurUpdateProfileActionVo(JSONObject json) throws MobyKException {
        super(json);
        try {
            // Unlike the forgot-password action, a missing or null mailElementUid is allowed here
            // and leaves the field null.
            if (!json.isNull("mailElementUid")) {
                mailElementUid = json.getString("mailElementUid");
            }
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
    public int getServiceType() {
        return 2;
    }

}
