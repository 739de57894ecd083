/*
 * Turns the raw response string of a request task into a call to makeSuccess or makeError. The
 * body is parsed as a JSON envelope by RequestResultVo. A successful envelope passes its inner
 * result to makeSuccess. A failed envelope or a null body gives INTERNAL_ERROR, and JSON that
 * cannot be parsed gives PARSE_ERROR. Subclasses build and send the request and name it through
 * getMethod.
 */
package com.zenravel.client.android.mobyk.services.requestManager;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.RequestResultVo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MobyApiRequestTask extends RequestTask {
    /*========================================================================================
    = DEFINES & TAGS
    ==========================================================================================*/

    private final static String TAG = "MobyApiRequestTask";

    /*========================================================================================
    = CONSTRUCTORS
    ==========================================================================================*/

    public MobyApiRequestTask(final Context context) {
        super(context);
    }

    /*========================================================================================
    = OVERRIDE METHODS
    ==========================================================================================*/

    /********************
     * AsyncTask Methods
     ********************/

    @Override
    protected void onPostExecute(String result) {
        // The parent's handling runs before the body is parsed.
        super.onPostExecute(result);

        // A null result means there is no body to parse, which is reported as an internal error
        // with no body attached.
        if (result != null) {
            try {
                RequestResultVo resultVo = new RequestResultVo(new JSONObject(result));
                if (resultVo.isSuccess()) {
                    makeSuccess(resultVo.getResult());
                } else {
                    // The full raw body is attached, so callers can inspect the server's error
                    // details.
                    makeError(new RequestException(getMethod(), RequestTaskErrorType.INTERNAL_ERROR, getStatusCode(), result));
                }
            } catch (JSONException e) {
                Log.e(TAG, "[onPostExecute] Failed to build RequestResultVo, result : " + result, e);
                // Text that is not a JSON object ends up here, including an empty body.
                makeError(new RequestException(getMethod(), RequestTaskErrorType.PARSE_ERROR, getStatusCode(), result));
            }
        } else {
            makeError(new RequestException(getMethod(), RequestTaskErrorType.INTERNAL_ERROR, getStatusCode(), null));
        }
    }
}
