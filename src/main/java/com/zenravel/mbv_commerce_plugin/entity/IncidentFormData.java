/*
 * Plain holder for an incident report form's name, phone, message and email. It has no Gson
 * annotations, parsing or checks, so each field stays null until its setter is called and is
 * returned exactly as set.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IIncidentFormData;

public class IncidentFormData extends SimpleEntity implements IIncidentFormData {

    private String mName;
    private String mPhone;
    private String mMessage;
    private String mEmail;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

}
