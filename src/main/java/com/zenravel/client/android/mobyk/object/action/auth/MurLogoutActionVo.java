/*
 * Logout action that carries only the common action fields; it can be built from JSON or, through
 * the no-argument constructor, without any data.
 */
package com.zenravel.client.android.mobyk.object.action.auth;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.ActionVo;

import org.json.JSONObject;

public class MurLogoutActionVo extends ActionVo implements IMurAction.ILogoutAction {
    public MurLogoutActionVo(JSONObject json) throws MobyKException {
        super(json);
    }

    public MurLogoutActionVo() {
    }

    @Override
    public int getServiceType() {
        return 2;
    }
}
