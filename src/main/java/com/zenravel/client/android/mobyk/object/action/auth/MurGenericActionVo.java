/*
 * Account action with no data of its own: it parses only the common action fields and reports
 * service type 2, like the other account actions.
 */
package com.zenravel.client.android.mobyk.object.action.auth;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.ActionVo;

import org.json.JSONObject;

public class MurGenericActionVo extends ActionVo implements IMurAction {
    public MurGenericActionVo(JSONObject json) throws MobyKException {
        super(json);
    }

    @Override
    public int getServiceType() {
        return 2;
    }
}
