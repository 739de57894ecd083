/*
 * Contract for a named command holder: register or remove commands by name, run one with context,
 * data and optional listener, and start or stop.
 */
package com.zenravel.plugin.proxy;

import com.zenravel.client.android.mobyk.activity.IMobyContext;

/**
 * Proxy facade interface.
 *
 */
public interface Proxy {

    String getName();

    void registerCommand(Command value, String commandName);

    void removeCommand(String commandName);

    void executeCommand(IMobyContext context, String commandName, Object data, CommandListener commandListener);

    void executeCommand(IMobyContext context, String commandName, Object data);

    boolean isRunning();

    boolean start();

    boolean stop();

}
