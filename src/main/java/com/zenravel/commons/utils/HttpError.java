package com.zenravel.commons.utils;

/**
 * EventBus event posted when an HTTP request fails
 */
public class HttpError {

    private final Throwable error;

    public HttpError(Throwable error) {
        this.error = error;
    }
}
