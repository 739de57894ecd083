package com.zenravel.plugin.proxy;

import com.zenravel.client.android.mobyk.activity.IMobyContext;

/**
 * Command interface.
 */
public interface Command {

    CommandListener getCommandListener();

    void setCommandListener(CommandListener commandListener);

    /**
     * BaseProxy sets the listener just before this call. data may be null.
     */
    void execute(IMobyContext context, Object data);

    void cancel();

    /**
     * Implementations here notify commandFinished only while running, then clear their data.
     */
    void finished();

    /**
     * check if the command is running
     * @return true if the command is running
     */
    boolean isRunning();

    /**
     * check if the same instance is reused for every execution
     * @return true if the same instance is reused, false if a new instance is created for each execution
     */
    boolean isSingleInstance();
}
