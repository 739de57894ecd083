/*
 * Registers a device push token with a Drupal back end for an existing session on a background
 * thread and passes the push response, or an error, to a delegate. registerToken stores the
 * session, token and language and starts the task. doInBackground calls the push service with the
 * platform fixed to android. onPostExecute treats any non-null response as success.
 */
package com.zenravel.client.android.mobyk.services.requestManager.auth.drupal;

import android.os.AsyncTask;
import android.util.Log;

import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.service.DrupalPushService;
import com.zenravel.plugin.drupal.service.impl.DrupalPushServiceImpl;
import com.zenravel.plugin.drupal.vo.DrupalPushResponse;
import com.zenravel.plugin.drupal.vo.DrupalSession;

public class DrupalLinkPushRequestTask extends AsyncTask<IDrupalConfig, Void, DrupalPushResponse> {

    private static final String TAG = "DrupalLinkPushTask";


    /* INPUTS */
    private DrupalSession session;
    private String token;
    private String lang;


    /* OUTPUTS */
    public RequestTaskDelegate delegate;
    /**
     * Set only by an AuthentificationException; any other failure leaves it at 0, which
     * onPostExecute reports as INTERNAL_ERROR.
     */
    protected int statusCode;


    /**
     * Function called outside the thread to run in the background
     *
     * @param session
     * @param token
     */
    public void registerToken(DrupalSession session, String token, String lang, IDrupalConfig config) {

        this.session = session;
        this.token = token;
        this.lang = lang;

        // Single use, as with every AsyncTask instance.
        this.execute(config);
    }


    /**
     * Function to run in the background
     *
     * @param configs
     * @return
     */
    @Override
    protected DrupalPushResponse doInBackground(IDrupalConfig... configs) {

        DrupalPushResponse jsoResult = null;

        IDrupalConfig config = configs[0];

        DrupalPushService service = new DrupalPushServiceImpl(config);

        try {

            // lang is passed through unchanged beside the fixed platform string.
            jsoResult = service.pushRegister(this.session, this.token, "android", this.lang);

        } catch (AuthentificationException e) {

            this.statusCode = e.getCode();

            Log.e(TAG, "[doInBackground] Failed to link push, code: " + e.getCode(), e);
        } catch (Exception e) {

            Log.e(TAG, "[doInBackground] Failed to link push", e);
        }

        return jsoResult;
    }


    /**
     * After the background job has been done,
     * this function returns either the push response or an error message to the waiting caller
     *
     * @param jsoResult
     */
    @Override
    protected void onPostExecute(DrupalPushResponse jsoResult) {
        super.onPostExecute(jsoResult);

        // Returning the result or the occurred error
        if (this.delegate != null) {
            if (jsoResult != null) {
                this.delegate.receiveResult("drupalLink",jsoResult);
            } else {
                RequestTask.RequestTaskErrorType errorType;
                if (this.statusCode >= 300) {
                    errorType = RequestTask.RequestTaskErrorType.CONNEXION_ERROR;
                } else {
                    errorType = RequestTask.RequestTaskErrorType.INTERNAL_ERROR;
                }
                // No message is carried, since this task keeps no statusMessage; the code alone
                // separates CONNEXION_ERROR (300 or more) from INTERNAL_ERROR.
                RequestException exception = new RequestException("drupalLink", errorType, this.statusCode, null);

                this.delegate.receiveError(exception);
            }
        }
    }
}
