/*
 * Failure codes that the address commands report to their listener; each constant's code string
 * equals its own name.
 */
package com.zenravel.mbv_address.base;

public enum  ErrorCodes {
    TERMS_ARE_EMPTY("TERMS_ARE_EMPTY"),
    LATLON_NOT_VALID("LATLON_NOT_VALID"),
    LATLON_IS_EMPTY("LATLON_IS_EMPTY");
    private final String mErrorCode;

    ErrorCodes(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}
