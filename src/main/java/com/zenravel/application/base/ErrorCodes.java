/*
 * Defines three error identifiers, each carrying a string code identical to its constant name,
 * which getErrorCode returns.
 */
package com.zenravel.application.base;

public enum ErrorCodes {

    FIREBASE_ERROR("FIREBASE_ERROR"),
    MISSING_STORE_ID("MISSING_STORE_ID"),
    BAD_PARAMS("BAD_PARAMS");

    private final String mErrorCode;

    private ErrorCodes(String errorCode) {
        this.mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}
