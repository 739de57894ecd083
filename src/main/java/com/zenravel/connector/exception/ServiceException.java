/*
 * Checked exception carrying an integer code; built from another exception, it wraps it as the
 * cause and the code stays zero.
 */
package com.zenravel.connector.exception;

public class ServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    private int code;

    public ServiceException(String message, int code) {
        super(message);
        this.code = code;
    }

    public ServiceException(Exception e) {
        super(e);
    }

    public int getCode()
    {
        return code;
    }
}
