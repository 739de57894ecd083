/*
 * Checked exception with an optional integer code; the wrapping constructor leaves the code at
 * zero.
 */
package com.zenravel.connector.exception;

public class DataException extends Exception {
    private static final long serialVersionUID = 1L;

    private int code;

    public DataException(String message,int code) {
        super(message);
        this.code = code;
    }

    public DataException(Exception e) {
        super(e);
    }

    public int getCode()
    {
        return code;
    }
}
