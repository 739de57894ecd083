/*
 * Checked exception that carries an integer error code beside its message. It defines four
 * negative code constants and a static helper that pulls a readable message out of a JSON error
 * body.
 */
package com.zenravel.connector.exception;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorException extends Exception {

    public static final int ERROR_UNKNOW = -23003;
    public static final int ERROR_SECURITY_DRUPAL = -23004;
    public static final int ERROR_SETTINGS_NOT_FOUND = -23005;
    public static final int ERROR_CONTROLLER_NOT_FOUND = -23006;


    private static final long serialVersionUID = -9205612788041917153L;
    private int mCodeError;
    /**
     * Kept apart from the superclass message so that getMessage returns exactly what the
     * constructor received.
     */
    private String mMessage;

    public ConnectorException(int code, String message) {
        super(message);
        mCodeError = code;
        mMessage = message;
    }

    public ConnectorException(int code, String message, Throwable throwable) {
        super(message, throwable);
        mCodeError = code;
        mMessage = message;
    }

    /**
     * Retourne le code d'erreur
     */
    public int getCodeError() {
        return mCodeError;
    }
    @Override
    public String getMessage() {
        return mMessage;
    }
    /**
     * Returns the "message" value when source parses as a JSON object holding that key, so
     * {"message":"denied"} gives denied. Null input, text that does not parse, or an object
     * without the key comes back unchanged.
     */
    public static String parseHttpMessage(String source)
    {
        String response = source;
        try {
            if(response != null) {
                JSONObject jsObjErreur = new JSONObject(response);
                if (jsObjErreur.has("message")) {
                    response = jsObjErreur.getString("message");
                }
            }
        } catch (JSONException exception) {
            // Do nothing = we don't care
        }
        return response;
    }
}
