/*
 * Starts the main loader on the current activity with this command's action, then reports success.
 * The activity must be a MainActivity. A MobyKException is printed and ignored, so the listener
 * always gets receiveSuccess, even when the loader did not start.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractStartMainLoaderCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.delmazza.MainActivity;

import java.util.Map;

public class StartMainLoaderCommand extends AbstractStartMainLoaderCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> inputData, SimpleInstruction.SimpleInstructionListener listener) {

        try {
            ((MainActivity) getCurrentActivity(context)).startMainLoader(getAction());
        } catch (MobyKException e) {
            e.printStackTrace();
        }
        // Success is reported even after a caught exception.
        listener.receiveSuccess();
    }


}
