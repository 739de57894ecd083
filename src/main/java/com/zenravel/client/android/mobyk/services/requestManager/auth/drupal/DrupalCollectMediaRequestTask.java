package com.zenravel.client.android.mobyk.services.requestManager.auth.drupal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.zenravel.appconnector.util.ConnectorPreferenceUtils;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.MediaDescriptorVo;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.utils.MediaUtils;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.service.DrupalFileService;
import com.zenravel.plugin.drupal.service.DrupalUserService;
import com.zenravel.plugin.drupal.service.impl.DrupalFileServiceImpl;
import com.zenravel.plugin.drupal.service.impl.DrupalUserServiceImpl;
import com.zenravel.plugin.drupal.vo.DrupalAuthentication;
import com.zenravel.plugin.drupal.vo.DrupalFile;
import com.zenravel.plugin.drupal.vo.DrupalSession;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

/**
 * Uploads one bitmap to Drupal as a base64 JPEG and reports a MediaDescriptorVo under
 * "collect/media/upload". With no user session, it falls back to a stored anonymous session, a
 * credential login, or a token-only session.
 */
public class DrupalCollectMediaRequestTask extends AsyncTask<Bitmap, Void, DrupalFile> {

    private static final String TAG = "DrupalCollectMediaTask";
    /**
     * Used both for the upload and for building the returned URL from the uploaded file.
     */
    private String preview;
    IDrupalConfig config;
    /**
     * Null means no user is connected. doInBackground may replace it, and the replacement stays on
     * this instance.
     */
    DrupalSession session;
    private WeakReference<Context> context;


    public DrupalCollectMediaRequestTask(Context context, IDrupalConfig config, DrupalSession session) {
        this.context = new WeakReference<Context>(context);
        this.config = config;
        this.session = session;
    }

    public Context getContext() {
        return this.context.get();
    }


    /* OUTPUTS */
    public RequestTaskDelegate delegate;
    protected int statusCode;
    protected String statusMessage;


    /**
     * Function called outside the thread to run in the background
     *
     * @param imageBitmap
     */
    public void collectMedia(int index, Bitmap imageBitmap, String preview) {

        // Set before execute because both doInBackground and onPostExecute read it.
        this.preview = preview;

        this.execute(imageBitmap);
    }


    /**
     * Function to run in the background
     *
     * @param bitmap
     * @return
     */
    @Override
    protected DrupalFile doInBackground(Bitmap... bitmap) {

        DrupalFile response = null;

        Bitmap bitmapImage = bitmap[0];

        // An image wider or taller than 720 pixels is resized to fit 720x720 before encoding. For
        // example, 1080x1920 is resized, while 640x480 is sent unchanged.
        final int MAX_SIZE = 720;

        if (bitmapImage.getWidth() > MAX_SIZE || bitmapImage.getHeight() > MAX_SIZE) {
            bitmapImage = MediaUtils.getResizedBitmap(bitmapImage, MAX_SIZE, MAX_SIZE);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 40 on the 0 to 100 scale keeps the upload small.
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] byteArray = baos.toByteArray();

        // NO_WRAP keeps the base64 text on a single line with no line breaks.
        String base64Image = Base64.encodeToString(byteArray, Base64.NO_WRAP);

        DrupalFileService service = new DrupalFileServiceImpl(this.config);

        try {

            // If there is no session for the user connected then we can suppose that is it an anonymous
            // So we check if an other is save in the prefs, if not create a new one and save it

            if (this.session == null) {

                // Getting the anonymous session stored in the pref
                this.session = ConnectorPreferenceUtils.loadAnonymousDrupalSession(getContext(), this.config.getAppId(), this.config.getSettingsId());

                // If its null let's check if Drupal services doesn't  need a user login
                if (this.session == null) {
                    // Creating a DrupalUser Service with the cookiePolicy to ignoreCookies

                    DrupalUserService userService = new DrupalUserServiceImpl(this.config, "ignoreCookies");

                    // Checking if the drupal plugin was set with credentials
                    if (this.config.getLogin() != null) {
                        // A login configured on the plugin signs in a shared account. Its session
                        // is saved as the anonymous session for this appId and settingsId, so
                        // later uploads load it instead of logging in again.
                        DrupalAuthentication authentication = userService.userLogin(this.config.getLogin(), this.config.getPassword());

                        if (authentication != null) {
                            this.session = authentication.getSession();

                            ConnectorPreferenceUtils.saveAnonymousDrupalSession(getContext(), this.config.getAppId(), this.config.getSettingsId(), this.session);
                        } else {
                            // Code 0 makes onPostExecute report INTERNAL_ERROR.
                            DrupalException e = new DrupalException("DrupalAuthentication is null", 0);
                            throw e;
                        }
                    } else {

                        // So in this case we use the tokenService
                        String token = userService.token();

                        // Without credentials, a session holding only a token is built. It is not
                        // saved, so the token is fetched again on each upload that has no stored
                        // session.
                        this.session = new DrupalSession();

                        this.session.setToken(token);

                    }
                }
            }


            // The session is non-null here on every path that reaches this line.
            response = service.uploadFile(base64Image, this.preview, this.session);


        } catch (AuthentificationException e) {

            Log.e(TAG, "[doInBackground] Failed to collect", e);

            this.statusCode = e.getCode();

            this.statusMessage = e.getLocalizedMessage();

        } catch (DrupalException e) {

            Log.e(TAG, "[doInBackground] Failed to collect", e);

            this.statusCode = e.getErrorCode();

            this.statusMessage = e.getErrorMessage();
        }

        return response;
    }


    /**
     * After the background job has been done,
     * this function returns either the media descriptor or an error message to the waiting caller
     *
     * @param file
     */
    @Override
    protected void onPostExecute(DrupalFile file) {
        super.onPostExecute(file);

        // Returning the result or the occurred error
        if (this.delegate != null) {
            // A file without a fid counts as a failure even when no exception was thrown. In that
            // case statusCode is still 0, giving INTERNAL_ERROR.
            if (file != null && file.getFid() != null) {
                MediaDescriptorVo mediaDescriptor = new MediaDescriptorVo();
                mediaDescriptor.setId(file.getFid());

                mediaDescriptor.setUrl(file.getUrl(this.preview));

                this.delegate.receiveResult("collect/media/upload",mediaDescriptor);
            } else {
                RequestTask.RequestTaskErrorType errorType;
                // A code of 300 or more becomes CONNEXION_ERROR. Anything lower, including 0,
                // becomes INTERNAL_ERROR.
                if (this.statusCode >= 300) {
                    errorType = RequestTask.RequestTaskErrorType.CONNEXION_ERROR;
                } else {
                    errorType = RequestTask.RequestTaskErrorType.INTERNAL_ERROR;
                }
                RequestException exception = new RequestException("collect/media/upload", errorType, this.statusCode, this.statusMessage);

                this.delegate.receiveError(exception);
            }
        }
    }
}
