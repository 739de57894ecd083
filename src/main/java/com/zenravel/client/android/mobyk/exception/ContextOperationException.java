/*
 * Checked exception for failed context operations, with an optional underlying cause kept for the
 * stack trace.
 */
package com.zenravel.client.android.mobyk.exception;

public class ContextOperationException extends Exception {
    public ContextOperationException(String message) {
        super(message);
    }

    public ContextOperationException(String message, Throwable e) {
        super(message,e);
    }
}
