/*
 * Tracks a running flag and the data of the current run, and reports start, cancel and finish to
 * the attached listener.
 */
package com.zenravel.plugin.proxy;

import com.zenravel.client.android.mobyk.activity.IMobyContext;

/**
 * SimpleCommand.
 * This class execute a basic command and notify the commandListener when it starts, is canceled or finishes.
 */
public class SimpleCommand implements Command {

    private CommandListener commandListener;

    private boolean isRunning;
    private Object data;


    @Override
    public CommandListener getCommandListener() {
        return commandListener;
    }

    @Override
    public void setCommandListener(CommandListener commandListener) {
        this.commandListener = commandListener;
    }

    @Override
    public void execute(IMobyContext context, Object data) {
        // Re-executing while running cancels first, so the listener gets commandWillCanceled
        // before the new commandStarted.
        if (isRunning) {
            cancel();
        }
        this.data = data;
        isRunning = true;
        // Execute never calls finished; something else must call it to send commandFinished with
        // the stored data.
        if (commandListener != null) {
            commandListener.commandStarted(this);
        }
    }

    @Override
    public void cancel() {
        if (isRunning) {
            if (commandListener != null) {
                commandListener.commandWillCanceled(this);
            }
            // Clearing data here and in finished makes getData return null once a run ends.
            data = null;
            isRunning = false;
        }
    }


    @Override
    public void finished() {
        if (isRunning) {
            if (commandListener != null) {
                commandListener.commandFinished(this, data);
            }
            data = null;
            isRunning = false;
        }
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public boolean isSingleInstance() {
        // Reports single instance, so BaseProxy reuses the registered object instead of building a
        // new one per run.
        return true;
    }
}
