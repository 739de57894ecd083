package com.zenravel.plugin.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.broadcast.MobyKBroadcastReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * Customize context facade. This class is a singleton.
 * This class is used for the proxy design pattern and a part of the event design pattern.
 */

public class CustomContextApiFacade {

    //For intents.
    public static final String EXTRA_COMMAND = "extraCommand";

    public static final String EXTRA_DATA = "extraData";

    public static final String EXTRA_PROXY = "extraProxy";

    public static final String EXTRA_EVENT = "extraEvent";
    /**
     * Action names are computed once at class load from generateUniqueKey(). Senders and receivers
     * must both use these constants for the actions to match.
     */
    public static final String EXECUTE_COMMAND_INTENT = MobyKBroadcastReceiver.generateUniqueKey() + ".intent.execute.command";

    public static final String EVENT_INTENT = MobyKBroadcastReceiver.generateUniqueKey() + ".intent.event";
    private static final String TAG = "customContextApiFacade";
    /**
     * Unique instance.
     */
    private static CustomContextApiFacade apiFacade = null;

    /**
     * Intent for command callback.
     */
    public static final String COMMAND_RESPONSE_OK_INTENT = MobyKBroadcastReceiver.generateUniqueKey() + ".intent.response.command.ok";
    /**
     * Init singleton.
     */
    private static void initFacade() {
        apiFacade = new CustomContextApiFacade();
    }

    /**
     * Get instance of facade.
     *
     * @return singleton
     */
    public static CustomContextApiFacade getInstance() {
        // Created on first call and kept for the life of the process. There is no reset.
        if (apiFacade == null) {
            initFacade();
        }
        return apiFacade;
    }

    /**
     * Send an intent with a command to execute.
     *
     * @param context   context where to send the intent
     * @param proxy     name of the proxy
     * @param command   name of the command
     * @param dataToSend data send to the proxy
     */
    public static void sendExecuteCommandIntent(Context context, String proxy, String command, Parcelable dataToSend) {
        // The receiver reads the proxy and command names under the EXTRA_ keys. dataToSend may be
        // null.
        Intent executeCommandIntente = new Intent(EXECUTE_COMMAND_INTENT);
        executeCommandIntente.putExtra(EXTRA_PROXY, proxy);
        executeCommandIntente.putExtra(EXTRA_COMMAND, command);
        executeCommandIntente.putExtra(EXTRA_DATA, dataToSend);
        // The broadcast is asynchronous. This returns before any receiver runs.
        context.sendBroadcast(executeCommandIntente);
    }

    /**
     * Send an intent with the event name to execute.
     *
     * @param context where the command need to be sent
     * @param event   name of the event
     */
    public static void sendEventIntent(Context context, String event) {
        Intent executeEventIntent = new Intent(EVENT_INTENT);
        executeEventIntent.putExtra(EXTRA_EVENT, event);
        context.sendBroadcast(executeEventIntent);
    }

    /**
     * Proxy list
     */
    Map<String, Proxy> proxies = new HashMap<String, Proxy>();



    private CustomContextApiFacade() {

    }

    /**
     * Register new proxy.
     *
     * @param proxy to add
     */
    public void registerProxy(Proxy proxy) {
        // A running proxy is refused. A stopped proxy whose name is already present replaces the
        // old entry, and the old proxy is not stopped.
        if (!proxy.isRunning()) {
            proxies.put(proxy.getName(), proxy);
            // Added before start(), and start()'s return value is ignored.
            proxy.start();
        } else {
            Log.e(TAG, "Error proxy already started :" + proxy.getName());
        }
    }

    /**
     * Remove proxy of the facade.
     *
     * @param name of the proxy
     */
    public void removeProxy(String name) {
        Proxy proxy = proxies.get(name);
        if(proxy != null) {
            // The proxy is removed even if stop() reports it was already stopped.
            proxy.stop();
            proxies.remove(name);
        }else {
            Log.e(TAG, "Error remove proxy, not found :" + name);
        }
    }

    /**
     * Remove all proxy added.
     */
    public void removeAllProxy() {
        // stop() must not call removeProxy on this facade while this loop iterates the map.
        for (Proxy proxy : proxies.values()) {
            proxy.stop();
        }
        proxies.clear();
    }


    /**
     * Retrieve proxy by name.
     *
     * @param name proxy name
     * @return return proxyinstance
     */
    public Proxy retrieveProxy(String name) {
        // containsKey keeps a missing name apart from a null entry. This case logs at debug level,
        // not error.
        if (proxies.containsKey(name)) {
            return proxies.get(name);
        } else{
            Log.d(TAG, "Error proxy missing :" + name);
            return null;
        }
    }

    /**
     * Execute command with data.
     *
     * @param context    contect
     * @param proxy      proxy
     * @param command    command
     * @param dataToSend data
     */
    public void executeCommand(IMobyContext context, String proxy, String command, Object dataToSend) {
        Proxy proxyObj;
        proxyObj = retrieveProxy(proxy);
        if (proxyObj != null) {
            // Uses the overload without a listener, so a reused command loses any listener set
            // earlier.
            proxyObj.executeCommand(context, command, dataToSend);
        } else {
            Log.e(TAG, "Command not executed, proxy missing :" + proxy);
        }
    }


}
