package com.zenravel.plugin.proxy;

/**
 * CommandListener called by the command object when theirs command finished/start.
 */
public interface CommandListener {

    void commandFinished(Command command, Object data);

    void commandStarted(Command command);

    /**
     * Called before the command clears its state, so its data is still readable.
     */
    void commandWillCanceled(Command command);

}
