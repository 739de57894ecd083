/*
 * Unchecked Error for plugin failures; its cause constructor accepts only an Exception.
 */
package com.zenravel.client.android.mobyk.exception;

public class PluginError extends Error {
    public PluginError(String message){
        super(message);
    }
    public PluginError(String message, Exception e) {
        super(message,e);
    }
}
