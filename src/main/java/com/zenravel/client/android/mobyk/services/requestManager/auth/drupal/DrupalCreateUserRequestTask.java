/*
 * Registers a new Drupal account and then logs it in on a background thread, returning the same
 * session-plus-mobyt JSONObject as the sign-in task. createUser stores the login, email and
 * password and starts the task. doInBackground registers, logs in, maps the Drupal user into a
 * mobyt through a ConnectorController and builds the result. Any failure leaves a null result and
 * may record statusCode and statusMessage, from which onPostExecute builds a RequestException for
 * the delegate. Unlike sign-in, an empty mobyt list counts as a failure.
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

public class DrupalCreateUserRequestTask extends AsyncTask<IDrupalConfig, Void, JSONObject> {

    private static final String TAG = "DrupalCreateUserTask";
    /**
     * Weak so the task does not hold the activity; getContext may return null after it is
     * collected.
     */
    private WeakReference<MobyKActivity> context;

    public DrupalCreateUserRequestTask(MobyKActivity context) {
        this.context = new WeakReference<MobyKActivity>(context);
    }

    /* INPUTS */
    private String login;
    /**
     * Sent to userRegister only; login and password are reused for the follow-up login.
     */
    private String email;
    private String password;

    /* OUTPUTS */
    public RequestTaskDelegate delegate;
    /**
     * Remains 0 on a parse failure, which onPostExecute reports as INTERNAL_ERROR.
     */
    protected int statusCode;
    protected String statusMessage;

    /**
     * Read from the config on the background thread, not in createUser.
     */
    private IFamily family;


    /**
     * Function called outside the thread to run in the background
     *
     * @param login
     * @param password
     */
    public void createUser(String login, String email, String password, IDrupalConfig config) {

        this.login = login;
        this.email = email;
        this.password = password;

        // Single use: an AsyncTask instance cannot be executed a second time.
        this.execute(config);
    }


    public MobyKActivity getContext() {
        return this.context.get();
    }

    /**
     * Function to run in the background
     *
     * @param configs
     * @return
     */
    @Override
    protected JSONObject doInBackground(IDrupalConfig... configs) {

        IDrupalConfig config = configs[0];

        this.family = config.getFamily();

        // No cookie policy is passed here, unlike the sign-in task's two-argument constructor.
        DrupalUserService service = new DrupalUserServiceImpl(config);

        JSONObject jsoResult = null;

        try {

            // Registration must succeed before the login on the next line; if it throws, no login
            // is tried. Its return value is not used.
            service.userRegister(this.login, this.email, this.password, 1);
            DrupalAuthentication authentication = service.userLogin(this.login, this.password);

            DrupalUser user = authentication.getUser();
            DrupalSession session = authentication.getSession();

            JsonParserAndroid jsonParser = new JsonParserAndroid(user.toJson().toString());

            MappingFamily mapping = config.getMappingFamily();
            ICommonSetting setting = config.getCommonSetting();

            ConnectorController connector = new ConnectorController(getContext(), null);
            connector.setMobytFamily(this.family);
            connector.setCustomParser(ConnectorUtils.loadCustomParser(getContext()));
            connector.setMobytCustomiser(ConnectorUtils.loadMobytCustomiser(getContext()));

            // Only the first built entry is read below.
            List<JSONObject> jsonMobyts = connector.buildMobyts(mapping, jsonParser, setting, setting.getAppId(), 0, 1);

            jsoResult = new JSONObject();
            jsoResult.put("ssid", session.getSessionId());
            jsoResult.put("ssname", session.getSessionName());
            jsoResult.put("sstoken", session.getToken());
            jsoResult.put("ssuseruid", session.getUserUid());

            if (jsonMobyts.size() > 0) {
                jsoResult.put("mobyt", jsonMobyts.get(0).getJSONObject("mobyt"));
            } else {
                // Caught by the DrupalException handler below with code 0, so the partly filled
                // jsoResult is discarded and the caller receives an INTERNAL_ERROR.
                throw new DrupalException("Mobyt is empty", 0);
            }
        } catch (AuthentificationException e) {

            Log.e(TAG, "[doInBackground] Failed to createUser", e);

            this.statusCode = e.getCode();

            this.statusMessage = e.getLocalizedMessage();

        } catch (DrupalException e) {

            // A Drupal failure never yields a partial result
            jsoResult = null;

            // A code of 300 or more is reported as CONNEXION_ERROR, anything lower as
            // INTERNAL_ERROR.
            statusCode = e.getErrorCode();

            statusMessage = e.getErrorMessage();

            e.printStackTrace();

        } catch (JSONException | ParserException e) {
            Log.e(TAG, "[doInBackground] Failed to parse json, login: " + this.login, e);

            // Needed because jsoResult may already be assigned when a put fails.
            jsoResult = null;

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
                // Success is reported under the register route even though a login also ran.
                this.delegate.receiveResult("mur/client/register", jsoResult);
            } else {
                RequestTask.RequestTaskErrorType errorType;
                // Example: an empty mobyt list gives statusCode 0, so INTERNAL_ERROR; a code of
                // 409 gives CONNEXION_ERROR.
                if (this.statusCode >= 300) {
                    errorType = RequestTask.RequestTaskErrorType.CONNEXION_ERROR;
                } else {
                    errorType = RequestTask.RequestTaskErrorType.INTERNAL_ERROR;
                }
                RequestException exception = new RequestException("mur/client/register", errorType, this.statusCode, this.statusMessage);

                this.delegate.receiveError(exception);
            }
        }
    }
}
