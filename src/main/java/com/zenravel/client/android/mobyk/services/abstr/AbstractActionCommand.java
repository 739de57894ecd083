/*
 * Base command that holds the activity and action from prepareToExecute until executionComplete
 * clears them. It forwards success or error to an optional listener.
 */
package com.zenravel.client.android.mobyk.services.abstr;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;

public abstract class AbstractActionCommand implements ActionCommandInterface {
    protected IMurAction action;
    protected MobyKActivity root;
    private CommandListener commandListener;

    @Override
    public boolean prepareToExecute(MobyKActivity root, IMurAction action) {
        this.root = root;
        this.action = action;
        return true;
    }

    @Override
    public abstract void execute();

    /**
     * Drops the activity and action references so a finished command keeps neither.
     */
    public void executionComplete() {
        action = null;
        root = null;
    }

    @Override
    public void setListener(CommandListener commandListener) {
        this.commandListener = commandListener;
    }

    public void cancel() {
        // Any command that does not override cancel throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void dealSuccess(Object result) {
        // With no listener set, results and errors are discarded silently.
        if (commandListener != null)
            commandListener.commandHasSucceeded(result);
    }

    @Override
    public void dealError(String message, int codeErreur) {
        if (commandListener != null)
            commandListener.commandHasFailed(message, codeErreur);
    }
}
