/*
 * Enum of error codes whose stored string always equals the constant's own name; getErrorCode
 * returns that string.
 */
package com.zenravel.plugin.richui.rich_ui.base;

public enum ErrorCodes {
    VIEW_NOT_EXIST("VIEW_NOT_EXIST"),
    MISSING_POPUP("MISSING_POPUP");

    private final String mErrorCode;

    ErrorCodes(String errorCode){
        mErrorCode = errorCode;
    }


    public String getErrorCode(){
        return mErrorCode;
    }
}
