/*
 * Signs a user in against a Drupal back end on a background thread and hands the outcome to a
 * delegate on the UI thread. login stores the credentials and the config's family, then starts the
 * task; doInBackground logs in and maps the returned Drupal user through a ConnectorController
 * into a mobyt. It packs that mobyt with the session fields into one JSONObject. Failures leave a
 * null result and may record statusCode and statusMessage, which onPostExecute turns into a
 * RequestException whose type depends on the code.
 */
package com.zenravel.client.android.mobyk.services.requestManager.auth.drupal;

import android.os.AsyncTask;
import android.util.Log;

import com.zenravel.appconnector.controller.ConnectorController;
import com.zenravel.appconnector.model.mobyt.family.IFamily;
import com.zenravel.appconnector.parser.JsonParserAndroid;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.utils.ConnectorUtils;
import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.connector.model.settings.ICommonSetting;
import com.zenravel.parser.exception.ParserException;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.service.DrupalUserService;
import com.zenravel.plugin.drupal.service.impl.DrupalUserServiceImpl;
import com.zenravel.plugin.drupal.vo.DrupalAuthentication;
import com.zenravel.plugin.drupal.vo.DrupalSession;
import com.zenravel.plugin.drupal.vo.DrupalUser;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrupalAuthenticateRequestTask extends AsyncTask<IDrupalConfig, Void, JSONObject> {

    private static final String TAG = "DrupalAuthenticateTask";
    /**
     * Held weakly so a running task does not keep the activity alive; getContext returns null once
     * the activity has been collected.
     */
    private WeakReference<MobyKActivity> context;
    /**
     * Passed to DrupalUserServiceImpl; stays null when the one-argument constructor is used.
     */
    private String cookiePolicy;
    /**
     * Copied from the config in login and read later on the background thread by the
     * ConnectorController.
     */
    private IFamily family;


    public DrupalAuthenticateRequestTask(MobyKActivity context) {
        this.context = new WeakReference<MobyKActivity>(context);
    }
    public MobyKActivity getContext() {
        return this.context.get();
    }

    public DrupalAuthenticateRequestTask(MobyKActivity context, String cookiePolicy) {
        this(context);
        this.cookiePolicy = cookiePolicy;
    }


    /* INPUTS */
    private String login;
    private String password;


    /* OUTPUTS */
    public RequestTaskDelegate delegate;
    /**
     * Stays 0 unless a Drupal or authentication exception sets it; onPostExecute compares it with
     * 300 to choose the error type.
     */
    protected int statusCode;
    protected String statusMessage;


    /**
     * Function called outside the thread to run in the background
     *
     * @param login
     * @param password
     */
    public void login(String login, String password, IDrupalConfig config) {

        // Start the task through this method rather than execute directly, or doInBackground would
        // log in with null credentials and a null family.
        this.login = login;
        this.password = password;

        this.family = config.getFamily();

        // Hands config to doInBackground as its only argument; a second call on the same instance
        // fails because an AsyncTask runs once.
        this.execute(config);
    }


    /**
     * Function to run in the background
     *
     * @param configs
     * @return
     */
    @Override
    protected JSONObject doInBackground(IDrupalConfig... configs) {

        // Only the first config is used; login always supplies exactly one.
        IDrupalConfig config = configs[0];

        DrupalUserService service = new DrupalUserServiceImpl(config, cookiePolicy);

        JSONObject jsoResult = null;

        try {
            DrupalAuthentication authentication = service.userLogin(this.login, this.password);

            DrupalUser user = authentication.getUser();
            DrupalSession session = authentication.getSession();

            JsonParserAndroid jsonParser = new JsonParserAndroid(user.toJson().toString());

            MappingFamily mapping = config.getMappingFamily();
            ICommonSetting setting = config.getCommonSetting();

            // getContext() may return null here and in the two loaders below if the activity is
            // gone by the time this runs.
            ConnectorController connector = new ConnectorController(getContext(), null);
            connector.setMobytFamily(this.family);
            connector.setCustomParser(ConnectorUtils.loadCustomParser(getContext()));
            connector.setMobytCustomiser(ConnectorUtils.loadMobytCustomiser(getContext()));

            List<JSONObject> jsonMobyts = connector.buildMobyts(mapping, jsonParser, setting, setting.getAppId(), 0, 1);

            jsoResult = new JSONObject();
            jsoResult.put("ssid", session.getSessionId());
            jsoResult.put("ssname", session.getSessionName());
            jsoResult.put("sstoken", session.getToken());
            jsoResult.put("ssuseruid", session.getUserUid());

            if (jsonMobyts.size() > 0) {
                // The inner mobyt object is stored, not its wrapper, so callers get the same shape
                // as the fallback below.
                jsoResult.put("mobyt", jsonMobyts.get(0).getJSONObject("mobyt"));
            } else {

                // No mobyt built: fall back to one holding the login
                JSONObject moby = new JSONObject();
                moby.put("email", this.login);
                moby.put("login", this.login);

                jsoResult.put("mobyt", moby);
            }
        } catch (JSONException | ParserException e) {

            Log.e(TAG, "[doInBackground] Failed to parse json, login: " + this.login, e);

            // Reset because jsoResult may already hold a partly filled object when a put or
            // getJSONObject fails; statusCode stays 0, so the caller gets an INTERNAL_ERROR.
            jsoResult = null;

        } catch (DrupalException e) {

            Log.e(TAG, "[doInBackground] Failed to authenticate, login: " + this.login, e);

            this.statusCode = e.getErrorCode();
            this.statusMessage = e.getErrorMessage();

        } catch (AuthentificationException e) {
            this.statusCode = e.getCode();
            this.statusMessage = e.getLocalizedMessage();

            Log.e(TAG, "[doInBackground] Failed to authenticate, login: " + this.login + " Error code : " + e.getCode(), e);

        }

        return jsoResult;
    }


    /**
     * After the background job has been done,
     * this function returns either the jsonResult or an error message to the waiting caller
     *
     * @param jsoResult
     */
    @Override
    protected void onPostExecute(JSONObject jsoResult) {
        super.onPostExecute(jsoResult);

        // Returning the result or the occurred error
        if (this.delegate != null) {
            if (jsoResult != null) {
                // The route string tells the delegate which request this answers; the error branch
                // uses the same string.
                this.delegate.receiveResult("mur/client/authenticate", jsoResult);
            } else {
                RequestTask.RequestTaskErrorType errorType;
                // For example a statusCode of 500 gives CONNEXION_ERROR, while the 0 left by a
                // parse failure gives INTERNAL_ERROR.
                if (this.statusCode >= 300) {
                    errorType = RequestTask.RequestTaskErrorType.CONNEXION_ERROR;
                } else {
                    errorType = RequestTask.RequestTaskErrorType.INTERNAL_ERROR;
                }
                RequestException exception = new RequestException("mur/client/authenticate", errorType, this.statusCode, this.statusMessage);

                this.delegate.receiveError(exception);
            }
        }
    }
}
