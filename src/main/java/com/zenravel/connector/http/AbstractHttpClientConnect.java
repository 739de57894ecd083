/*
 * Base for IHttpConnect implementations that holds request state: URL, GET flag, encoding, retry
 * count, timeouts, status code and an optional AuthenticateSecurity. create stores the URL and
 * flag, and keeps the security only when it is an AuthenticateSecurity. clear resets everything
 * except the encoding and the GET flag so the object can be reused.
 */
package com.zenravel.connector.http;

import com.zenravel.connector.exception.HttpException;
import com.zenravel.connector.http.security.ISecurity;
import com.zenravel.connector.model.security.AuthenticateSecurity;

public abstract class AbstractHttpClientConnect implements IHttpConnect {

    protected int _readTimeOut;
    protected int _retry;
    protected String url;
    protected String encoding;
    protected int _statusCode;
    protected int _timeOut;

    /**
     * Boxed, so it is null until create runs.
     */
    protected Boolean isGet;

    protected AuthenticateSecurity _authenticateSecurity;

    public void create(String url, boolean isGet, ISecurity security) throws HttpException {

        this.url = url;
        this.isGet = isGet;
        if (security != null && security instanceof AuthenticateSecurity) {
            this._authenticateSecurity = (AuthenticateSecurity) security;
        }
    }


    public String getUrl() {
        return this.url;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }


    public void setRetry(int retry) {
        this._retry = retry;
    }

    public void setTimeout(int timeout) {
        _timeOut = timeout;
    }


    public void setReadTimeout(int readTimeout) {
        this._readTimeOut = readTimeout;
    }

    /**
     * Only clear assigns _statusCode in this class, so it reads zero unless a subclass sets it.
     */
    public int getResponseCode() {
        return _statusCode;
    }

    public void clear() {

        this._readTimeOut = 0;
        this._retry = 0;
        this._authenticateSecurity = null;
        this._statusCode = 0;
        this._timeOut = 0;
        this.url = null;

    }



}
