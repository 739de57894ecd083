/*
 * Checked exception carrying an HTTP error code, both in its message and a package-visible field.
 */
package com.zenravel.old_foodmarket.foodmarket.model.exception;

public class FMHttpException extends Exception{

    int mErrorCode;

    public FMHttpException(int errorCode) {
        super("HTTP Error code : " + errorCode );
        mErrorCode = errorCode;
    }
}
