/*
 * Contract for a service that must be enabled with an activity before it runs actions, optionally
 * reporting outcomes to a command listener.
 */
package com.zenravel.client.android.mobyk.services.abstr;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;

public interface AbstractActionServiceAdapter {

    public void enable(MobyKActivity root);
    public void disable();
    public void executeAction(IMurAction action);
    public void executeAction(IMurAction action, CommandListener commandListener);
}
