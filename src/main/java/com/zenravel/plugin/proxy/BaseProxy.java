/*
 * Keeps a name-keyed registry of commands and runs them on request, handing each run a context,
 * data and an optional listener. Both constructors call an initializeProxy hook during
 * construction, so subclasses register their commands there. In executeCommand, the registered
 * object serves directly when it reports single instance; otherwise it serves only as a template,
 * and a fresh object of the same class is built for each run. The start and stop methods just flip
 * a running flag and log on a repeated call.
 */
package com.zenravel.plugin.proxy;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base proxy class.
 */

public abstract class BaseProxy implements Proxy {

    private static final String TAG = "BaseProxy";

    /**
     * Name of the proxy.
     */
    private String name;

    /**
     * List of command.
     */
    private Map<String, Command> commands = new HashMap<String, Command>();

    /**
     * Package-visible running flag, read by isRunning and changed by start and stop.
     */
    boolean started = false;

    /**
     * Call the init function of the proxy.
     *
     * @param context reference
     * @param name of the proxy
     */
    public BaseProxy(IMobyContext context, String name) {
        this.name = name;
        // The hook runs inside the superclass constructor, before any subclass field initializers,
        // so an override cannot rely on those fields being set.
        initializeProxy(context);
    }


    public BaseProxy(String name) {
        this.name = name;
        initializeProxy();
    }

    /**
     * Method to be override.
     * Called in the constructor of the proxy.
     *
     * @param context (can be get to be used)
     */
    protected void initializeProxy(IMobyContext context) {
        // Delegating here means a subclass that overrides only the no-argument hook is still
        // called from either constructor.
        initializeProxy();
    }


    /**
     * Method to be override.
     * Called in the constructor of the proxy.
     */
    protected void initializeProxy() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void registerCommand(Command value, String commandName) {
        // A second registration under the same name replaces the first, since the map keeps one
        // command per key.
        commands.put(commandName, value);
    }

    @Override
    public void removeCommand(String commandName) {
        commands.remove(commandName);
    }

    public Command getCommand(String commandName) {
        return commands.get(commandName);
    }

    @Override
    public void executeCommand(IMobyContext context, String commandName, Object data, CommandListener commandListener) {
        // An unknown name gives null, so the command is only logged as missing and the listener is
        // never called.
        Command command = commands.get(commandName);
        try {
            if (command != null) {
                // nouvelle instance pour les commandes qui ne sont pas à instance unique
                if (!command.isSingleInstance()) {
                    // Needs a public no-argument constructor; without one, NoSuchMethodException
                    // is caught below and nothing runs. The new object starts from its own
                    // defaults, with no state copied from the registered one.
                    Constructor<? extends Command> constructor = command.getClass().getConstructor();
                    command = constructor.newInstance();
                }
                // For single-instance commands this replaces the listener of any earlier caller;
                // the three-argument overload passes null and so clears it.
                command.setCommandListener(commandListener);
                command.execute(context, data);
            } else {
                Log.e(TAG, "Command not executed, command missing :" + commandName);
            }
        } catch (NoSuchMethodException e) {
            // Only the four reflective exceptions are caught; a runtime exception thrown by
            // execute itself propagates to the caller.
            Log.e(TAG, "Command not executed : " + commandName);
            Log.e(TAG, e.getMessage(), e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Command not executed : " + commandName);
            Log.e(TAG, e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Command not executed : " + commandName);
            Log.e(TAG, e.getMessage(), e);
        } catch (InstantiationException e) {
            Log.e(TAG, "Command not executed : " + commandName);
            Log.e(TAG, e.getMessage(), e);
        }

    }


    @Override
    public void executeCommand(IMobyContext context, String commandName, Object data) {
        executeCommand(context, commandName, data, null);
    }

    @Override
    public boolean isRunning() {
        return started;
    }

    @Override
    public boolean start() {
        // Returns true only when the state actually changes, e.g. a second start on a running
        // proxy logs and returns false.
        if (!isRunning()) {
            started = true;
            return true;
        } else {
            Log.e(TAG, "Proxy " + getName() + " already running");
            return false;
        }
    }

    @Override
    public boolean stop() {
        if (isRunning()) {
            started = false;
            return true;
        } else {
            Log.e(TAG, "Proxy " + getName() + " already stopped");
            return false;
        }
    }
}
