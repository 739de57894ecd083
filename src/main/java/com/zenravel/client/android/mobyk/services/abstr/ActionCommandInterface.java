/*
 * Adds a preparation step that binds an activity and action and returns whether the command may
 * run.
 */
package com.zenravel.client.android.mobyk.services.abstr;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;

public interface ActionCommandInterface extends SimpleCommandInterface {

    boolean prepareToExecute(MobyKActivity root, IMurAction action);

}
