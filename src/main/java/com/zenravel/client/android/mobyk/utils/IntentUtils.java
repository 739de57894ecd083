package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts that show or stop the loader of the activity (extra ACTION_LOADER: the name of the waiting action).
 */
public class IntentUtils {

    public static final String START_LOADER = "com.zenravel.mobyk.intent.action.START_LOADER";
    public static final String STOP_LOADER = "com.zenravel.mobyk.intent.action.STOP_LOADER";
    private static final String EXTRA_ACTION_LOADER = "ACTION_LOADER";

    public static void sendShowLoaderIntent(Context context) {
        context.sendBroadcast(new Intent(START_LOADER));
    }

    public static void sendShowLoaderIntent(Context context, String action) {
        Intent intent = new Intent(START_LOADER);
        intent.putExtra(EXTRA_ACTION_LOADER, action);
        context.sendBroadcast(intent);
    }

    public static void sendStopLoaderIntent(Context context) {
        context.sendBroadcast(new Intent(STOP_LOADER));
    }

    public static void sendStopLoaderIntent(Context context, String action) {
        Intent intent = new Intent(STOP_LOADER);
        intent.putExtra(EXTRA_ACTION_LOADER, action);
        context.sendBroadcast(intent);
    }
}
