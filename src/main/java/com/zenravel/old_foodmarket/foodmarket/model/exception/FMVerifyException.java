/*
 * Message-only checked exception that carries no error code or cause.
 */
package com.zenravel.old_foodmarket.foodmarket.model.exception;

public class FMVerifyException extends Exception {
    public FMVerifyException(String message){
        super(message);
    }
}
