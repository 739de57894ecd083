/*
 * Failure codes for the calendar commands; each constant's code string equals its name and is
 * passed to receiveFailure.
 */
package com.zenravel.mk_commons_plugin.base;

public enum  ErrorCodes {

    WRONG_ENDDATE("WRONG_ENDDATE"),
    WRONG_NUMBEROF_DAYS("WRONG_NUMBEROF_DAYS"),
    WRONG_DATEFORMAT("WRONG_DATEFORMAT");

    private final String mErrorCode;

    ErrorCodes(String mErrorCode){
        this.mErrorCode = mErrorCode;
    }

    public String getErrorCode (){
        return mErrorCode;
    }


}
