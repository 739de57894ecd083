/*
 * Unchecked Error that carries a message and, optionally, the Exception that caused it.
 */
package com.zenravel.old_foodmarket.foodmarket;

public class FMFatalError extends Error {

    public FMFatalError(String message){
        super(message);
    }

    public FMFatalError(String message, Exception ex) {
        super(message, ex);
    }
}
