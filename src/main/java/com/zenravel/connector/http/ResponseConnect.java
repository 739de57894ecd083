/*
 * Holds the result of an HTTP call: the response body, the status code and an error message, all
 * set and read through plain accessors.
 */
package com.zenravel.connector.http;

/**
 * Http response: body, status code and error.
 */
public class ResponseConnect {

    private String response;
    /**
     * Stays 0 until setStatus is called.
     */
    private int status;
    private String error;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
