/*
 * General checked exception of the client, with a message and an optional cause.
 */
package com.zenravel.client.android.mobyk.exception;

public class MobyKException extends Exception{
    public MobyKException(String message) {
        super(message);
    }

    public MobyKException(String message,Throwable e) {
        super(message,e);
    }

}
