/*
 * Opens an internal deeplink inside the app. It reads the url and casts the current activity to
 * RootControllerActivity. It then passes the parsed Uri to executeEndpoint and reports success. A
 * null or empty url is reported as a failure with a message. A MobyKException raised while getting
 * the activity is printed and reported as a failure with empty code and message.
 */
package com.zenravel.application.command;

import android.net.Uri;

import com.zenravel.application.base.command.AbstractExecuteInternalDeeplinkCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.Map;

/**
 * Opens the given internal deeplink url through the root controller activity.
 */
public class ExecuteInternalDeeplinkCommand extends AbstractExecuteInternalDeeplinkCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        try {
            String url = getUrl();
            if (url != null && !url.isEmpty()) {
                // The cast assumes the current activity is a RootControllerActivity;
                // getCurrentActivity is the call that can throw the MobyKException caught below.
                RootControllerActivity activity = (RootControllerActivity) getCurrentActivity(context);
                activity.executeEndpoint(Uri.parse(url));
                simpleInstructionListener.receiveSuccess();
            } else {
                simpleInstructionListener.receiveFailure("Url is null or empty", "Url is null or empty");
            }

        } catch (MobyKException e) {
            e.printStackTrace();
            // Empty code and message strings are passed, so callers get no detail about the
            // exception.
            simpleInstructionListener.receiveFailure("", "");
        }
    }
}
