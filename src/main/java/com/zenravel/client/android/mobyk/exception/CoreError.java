/*
 * Unchecked Error for core failures, built from a message and optionally a cause.
 */
package com.zenravel.client.android.mobyk.exception;

public class CoreError extends Error{

    public CoreError(String message) {
        super(message);
    }

    public CoreError(String message, Throwable e) {
        super(message,e);
    }
}
