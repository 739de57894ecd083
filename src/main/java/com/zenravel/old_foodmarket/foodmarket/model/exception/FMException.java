/*
 * Checked exception that classifies a failure by an FMExceptionType and may carry a numeric or
 * string error code. Constructors choose which fields to fill: message-only and cause forms
 * default the type to UNKOW, and a code is kept only when one is passed in.
 */
package com.zenravel.old_foodmarket.foodmarket.model.exception;

import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;

public class FMException extends Exception {

    private FMExceptionType mType;

    /**
     * Coarse failure kinds that callers read back through getType.
     */
    public enum FMExceptionType {
        UNKOW,
        ALREADY_COMPLETE,
        NO_PRODUCT_FOUND,
        MISSING_DATA;
    }

    @Deprecated
    private int mErrorCode = -1;
    /**
     * Set either from an ErrorCodes value's code or from a code string passed with a cause.
     */
    private String mErrorCodeString;

    public FMException() {
        mType = FMExceptionType.UNKOW;
    }

    public FMException(FMExceptionType type) {
        mType = type;
    }
    public FMException(String detailMessage) {
        super(detailMessage);
        mType = FMExceptionType.UNKOW;
    }

    public FMException(String detailMessage, FMExceptionType type) {
        super(detailMessage);
        mType = type;
    }

    public FMException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mType = FMExceptionType.UNKOW;
    }

    public FMException(String detailMessage, Throwable throwable, int code) {
        super(detailMessage, throwable);
        mType = FMExceptionType.UNKOW;
        mErrorCode = code;
    }

    public FMException(ErrorCodes error, String detailMessage) {
        super(detailMessage);
        mErrorCodeString = error.getErrorCode();
    }

    public FMException(String detailMessage, Throwable throwable, String code) {
        super(detailMessage, throwable);
        mType = FMExceptionType.UNKOW;
        mErrorCodeString = code;
    }

    @Deprecated
    public int getErrorCode(){
        return mErrorCode;
    }

    public String getErrorCodeString(){
        return mErrorCodeString == null ? "" + mErrorCodeString : mErrorCodeString;
    }

    public FMExceptionType getType(){
        return mType;
    }
}
