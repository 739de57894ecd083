/*
 * Wraps a command failure in a checked exception that holds an error code next to the message; the
 * message also goes to the superclass, so getMessage returns it.
 */
package com.zenravel.mbv_commerce_plugin.exception;

public class CommandException extends Exception {
    String mCommandErrorCode;
    String mCommandErrorMessage;

    public CommandException(String pErrorCode, String pErrorMessage) {
        super(pErrorMessage);
        mCommandErrorCode = pErrorCode;
        mCommandErrorMessage = pErrorMessage;
    }

    public String getErrorCode() { return mCommandErrorCode; }
    public String getErrorMessage() { return mCommandErrorMessage; }
}
