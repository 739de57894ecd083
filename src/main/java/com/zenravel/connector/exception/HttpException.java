/*
 * A checked exception type for HTTP failures in the connector; it declares no fields or
 * constructors of its own.
 */
package com.zenravel.connector.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;
}
