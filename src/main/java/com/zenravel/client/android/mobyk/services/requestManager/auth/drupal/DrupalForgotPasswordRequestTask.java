/*
 * Asks a Drupal back end to send a password reset mail on a background thread and reports the
 * outcome to a delegate. forgotPassword stores the address and starts the task. doInBackground
 * calls the user service, and onPostExecute treats only a true answer as success; anything else
 * becomes a RequestException typed by statusCode.
 */
package com.zenravel.client.android.mobyk.services.requestManager.auth.drupal;

import android.os.AsyncTask;
import android.util.Log;

import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.service.DrupalUserService;
import com.zenravel.plugin.drupal.service.impl.DrupalUserServiceImpl;

public class DrupalForgotPasswordRequestTask extends AsyncTask<IDrupalConfig, Void, Boolean> {

    private static final String TAG = "DrupalForgotPwdTask";


    /* INPUTS */
    private String mail;


    /* OUTPUTS */
    public RequestTaskDelegate delegate;
    /**
     * Set only when an exception is caught; stays 0 otherwise.
     */
    protected int statusCode;
    protected String statusMessage;


    /**
     * Function called outside the thread to run in the background
     *
     * @param mail
     * @param config
     */
    public void forgotPassword(String mail, IDrupalConfig config) {

        this.mail = mail;

        // A task instance runs once; build a new one for each request.
        this.execute(config);
    }


    /**
     * Function to run in the background
     *
     * @param configs
     * @return
     */
    @Override
    protected Boolean doInBackground(IDrupalConfig... configs) {

        // Starts false so any caught exception reports a failure.
        boolean response = false;

        IDrupalConfig config = configs[0];

        DrupalUserService service = new DrupalUserServiceImpl(config);

        try {

            // A false answer without an exception also ends as an error, with statusCode 0 and a
            // null message, so INTERNAL_ERROR.
            response = service.userResetPasswordByMail(this.mail);

        } catch (AuthentificationException e) {

            Log.e(TAG, "[doInBackground] Failed to reset password, mail: " + this.mail, e);

            this.statusCode = e.getCode();

            this.statusMessage = e.getLocalizedMessage();

        } catch (DrupalException e) {

            e.printStackTrace();

            this.statusCode = e.getErrorCode();

            this.statusMessage = e.getErrorMessage();
        }

        return response;
    }


    /**
     * After the background job has been done,
     * this function returns either the result or an error message to the waiting caller
     *
     * @param response
     */
    @Override
    protected void onPostExecute(Boolean response) {
        super.onPostExecute(response);

        // Returning the result or the occurred error
        if (this.delegate != null) {
            // The null check guards the unboxing of the Boolean before it is tested.
            if (response != null && response) {
                this.delegate.receiveResult("mur/client/resetPassword", response);
            } else {
                RequestTask.RequestTaskErrorType errorType;
                // For example 404 gives CONNEXION_ERROR, and 0 gives INTERNAL_ERROR.
                if (this.statusCode >= 300) {
                    errorType = RequestTask.RequestTaskErrorType.CONNEXION_ERROR;
                } else {
                    errorType = RequestTask.RequestTaskErrorType.INTERNAL_ERROR;
                }
                RequestException exception = new RequestException("mur/client/resetPassword", errorType, this.statusCode, this.statusMessage);

                this.delegate.receiveError(exception);
            }
        }
    }
}
