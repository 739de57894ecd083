/*
 * Checked exception holding an ErrorType and, for HTTP failures, the response status code.
 * statusCode stays 0 when built from only a type or from a type and cause, and only the cause
 * constructor fills getCause.
 */
package com.zenravel.core.network.model;

public class MobyNetworkException extends Exception {
    private int statusCode;
    private ErrorType errorType;

    public MobyNetworkException(ErrorType errorType) {
        super();
        this.errorType = errorType;
    }

    public MobyNetworkException(ErrorType errorType, int statusCode) {
        this.statusCode = statusCode;
        this.errorType = errorType;
    }

    public MobyNetworkException(ErrorType errorType, Throwable cause) {
        super(cause);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public enum ErrorType {
        UNSUCCESSFUL_REQUEST, INTERNAL_ERROR, PARSE_ERROR
    }
}
