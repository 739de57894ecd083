/*
 * Checked exception describing a failed request: the request name, an error category from
 * RequestTask, a numeric code and the message, all set once in the constructors and read back
 * through getters.
 */
package com.zenravel.client.android.mobyk.exception;

import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;

public class RequestException extends Exception {
    private String mMethod;
    private RequestTask.RequestTaskErrorType mErrorType;
    private int mCodeError;
    private String mMessage;


    public RequestException(String request, RequestTask.RequestTaskErrorType error, int code, String message) {
        super(message);
        mMethod = request;
        mErrorType = error;
        mCodeError = code;
        mMessage = message;
    }

    public RequestException(String request, RequestTask.RequestTaskErrorType error, int code, String message, Throwable cause) {
        super(message,cause);
        mMethod = request;
        mErrorType = error;
        mCodeError = code;
        mMessage = message;
    }

    public String getMethod() {
        return mMethod;
    }

    public RequestTask.RequestTaskErrorType getErrorType() {
        return mErrorType;
    }

    public int getCodeError() {
        return mCodeError;
    }

    /**
     * Returns the stored message, which both constructors also pass to the superclass, so it
     * matches what Throwable holds.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }
}
