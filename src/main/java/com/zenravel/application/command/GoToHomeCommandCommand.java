/*
 * Sends the user home by selecting the default index of the footer module on the root activity. A
 * MobyKException while getting the activity is only printed. Success is reported in both cases.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractGoToHomeCommandCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.Map;

/**
 * Selects the default index of the footer module.
 */

public class GoToHomeCommandCommand extends AbstractGoToHomeCommandCommand{

    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener){

        try {
            RootControllerActivity rootControllerActivity = (RootControllerActivity) getCurrentActivity(context);
            rootControllerActivity.getFooterModule().selectDefaultIndex();
        } catch (MobyKException e) {
            e.printStackTrace();
        }

        // Reached after both the normal path and the caught exception, so callers always get
        // success even when the footer was not changed.
        simpleInstructionListener.receiveSuccess();
    }

}
