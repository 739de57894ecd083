/*
 * Runs one configured REST request. The public call reads the URL and method from the REST
 * protocol setting. It then sorts caller and default parameters into query, form, header and
 * URL-placeholder slots, adds authentication headers for the configured security type, sends the
 * request and returns the trimmed body. The parameter maps, url, config, settings and time are
 * inherited fields that each call resets or overwrites, so concurrent calls on one instance share
 * them.
 */
package com.zenravel.appconnector.settings.protocol.impl;

import android.content.Context;
import android.util.Log;

import com.zenravel.appconnector.security.BasicSecurity;
import com.zenravel.appconnector.security.ConnectorDrupalSecurity;
import com.zenravel.appconnector.security.SecurityType;
import com.zenravel.appconnector.security.WSSESecurity;
import com.zenravel.appconnector.settings.protocol.RestProtocolSetting;
import com.zenravel.appconnector.user.DrupalUserSession;
import com.zenravel.appconnector.util.ConnectorPreferenceUtils;
import com.zenravel.connector.enums.HTTPOperation;
import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.exception.DataException;
import com.zenravel.connector.helper.ICustomDelegate;
import com.zenravel.connector.http.HttpClientConnect;
import com.zenravel.connector.http.IHttpConnect;
import com.zenravel.connector.http.security.ISecurity;
import com.zenravel.connector.model.AbstractRestConnector;
import com.zenravel.connector.model.Parameter;
import com.zenravel.connector.model.settings.ICommonSetting;
import com.zenravel.connector.user.IUserSession;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.service.DrupalUserService;
import com.zenravel.plugin.drupal.service.impl.DrupalUserServiceImpl;
import com.zenravel.plugin.drupal.vo.DrupalAuthentication;
import com.zenravel.plugin.drupal.vo.DrupalSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AndroidRestConnector extends AbstractRestConnector {

    private static final String TAG = "ARestConnector";

    /**
     * Log tag for the numbered request trace written just before each HTTP call.
     */
    public static final String TAG_REQUEST_CONNECTOR = "mobyk.request";

    private static final String TAG_PARAMS = "ARestConnector_PARAMS";

    /**
     * Optional hook that can edit the form, query and header maps after buildParams fills them,
     * keyed by the common setting's uid.
     */
    private ICustomDelegate delegate;
    /**
     * Held weakly so the connector does not keep its Context alive; getContext returns null once
     * it is collected, which the factory checks before reusing this instance.
     */
    private WeakReference<Context> context;

    public Context getContext() {
        return context.get();
    }

    public AndroidRestConnector(Context _context) {
        context = new WeakReference<Context>(_context);
    }

    public void setCustomDelegate(ICustomDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public String call(HashMap<String, Object> parameters, IUserSession session) throws ConnectorException {
        // url must be read before buildParams, because URL-type parameters are substituted into it
        // there.
        RestProtocolSetting rest = (RestProtocolSetting) config.getProtocol();
        url = rest.getUrl();
        Log.d(TAG, "[call] url: " + url);
        // buildParams replaces all three parameter maps, so it has to run before the security
        // step; headers added afterwards overwrite a same-named header parameter such as
        // Authorization.
        buildParams(config.getCommon(), parameters);

        // Security types other than these three add no authentication headers.
        SecurityType securityType = SecurityType.is(rest.getSecurity());
        switch (securityType) {
            case DRUPAL:
                configureDrupalSecurity(session);
                break;
            case WSSE:
                configureWSSESecurity();
                break;
            case AUTHORIZE:
                configureBasicSecurity();
                break;
            default:
                break;
        }

        // No ISecurity object is passed; all authentication travels in headerParam.
        return call(null);
    }

    private void configureBasicSecurity() {
        BasicSecurity bSecurity = new BasicSecurity(settings);
        headerParam.put("Authorization", bSecurity.getAuthenticationHeader());
    }

    /**
     * The logged-in user's session is used only when the settings are labelled "Drupal Settings"
     * and a session is given, and that session must then be a DrupalUserSession or the cast fails;
     * otherwise the shared anonymous account is tried.
     */
    private void configureDrupalSecurity(IUserSession session) throws ConnectorException {
        // Get Drupal User
        if (!settings.getLabel().equals("Drupal Settings") || session == null) {
            // Add Anonymous user configuration in header
            ConnectorDrupalSecurity security = new ConnectorDrupalSecurity(settings);
            // The anonymous login runs only when the settings hold both a non-empty login and
            // password; otherwise the request goes out with no Drupal headers.
            if (security.getLogin() != null && !security.getLogin().isEmpty() && security.getPassword() != null
                    && !security.getPassword().isEmpty()) {
                // Add anonymous
                configureAnonymousDrupalSecurity(security);
            }
        } else {
            // Pass DrupalUser in header
            if (session != null) {
                RestProtocolSetting rest = (RestProtocolSetting) config.getProtocol();
                // Writing requests also need the session's CSRF token, while GET sends only the
                // cookie; the method is upper-cased first, so "get" counts as GET.
                if (!"GET".equals(rest.getMethod().toUpperCase(Locale.getDefault()))) {
                    headerParam.put("X-CSRF-Token", ((DrupalUserSession) session).getSession().getToken());
                }
                // The cookie takes the form sessionName=sessionId, e.g. name SESS1 and id 42 give
                // SESS1=42.
                headerParam.put("Cookie",
                        ((DrupalUserSession) session).getSession().getSessionName() + "="
                                + ((DrupalUserSession) session).getSession().getSessionId());

            }
        }
    }

    private void configureAnonymousDrupalSecurity(ConnectorDrupalSecurity security) throws ConnectorException {
        DrupalSession dSession = null;
        // The anonymous session is cached in preferences per app id and setting id, so the login
        // request is made only when nothing is stored for that pair.
        dSession = ConnectorPreferenceUtils.loadAnonymousDrupalSession(getContext(), config.getCommon().getAppId(),
                config.getCommon().getSettingId());
        if (dSession == null) {
            DrupalUserService userService = new DrupalUserServiceImpl(security, "ignoreCookies");
            try {
                DrupalAuthentication auth = userService.userLogin(security.getLogin(), security.getPassword());
                // A null authentication leaves dSession null, so no headers are added and the
                // request is sent without credentials.
                if (auth != null) {
                    dSession = auth.getSession();
                    ConnectorPreferenceUtils.saveAnonymousDrupalSession(getContext(), config.getCommon().getAppId(),
                            config.getCommon().getSettingId(), dSession);
                }
            } catch (DrupalException e) {
                Log.e(TAG, "[configureAnonymousDrupalSecurity] Service Not Available", e);
                // Service and login failures both use code -23004 and differ only in their
                // message.
                throw new ConnectorException(-23004,
                        "Failed to access Drupal user method");
            } catch (AuthentificationException e) {
                Log.e(TAG, "[configureAnonymousDrupalSecurity] Authentification failed", e);
                throw new ConnectorException(-23004,
                        "Failed to connect Drupal anonymous user");
            }
        }
        if (dSession != null) {
            RestProtocolSetting rest = (RestProtocolSetting) config.getProtocol();
            if (!"GET".equals(rest.getMethod().toUpperCase(Locale.getDefault()))) {
                headerParam.put("X-CSRF-Token", dSession.getToken());
            }
            headerParam.put("Cookie", dSession.getSessionName() + "=" + dSession.getSessionId());
        }
    }

    private void configureWSSESecurity() {
        WSSESecurity wSecurity = new WSSESecurity(settings);
        String wsseAutorize = wSecurity.getWsseAuthorize();
        String wsCredential = wSecurity.buildCredentials();

        // Authorization carries the WSSE authorize value and X-WSSE carries the credentials built
        // for this request.
        headerParam.put("Authorization", wsseAutorize);
        headerParam.put("X-WSSE", wsCredential);
    }

    @SuppressWarnings("resource")
    private String call(ISecurity security) throws ConnectorException {
        try {
            RestProtocolSetting rest = (RestProtocolSetting) config.getProtocol();
            ICommonSetting cs = config.getCommon();


            String result = "";
            IHttpConnect connect = new HttpClientConnect();
            // After upper-casing, the configured method must name an HTTPOperation constant, or
            // valueOf throws IllegalArgumentException.
            HTTPOperation operation = HTTPOperation.valueOf(rest.getMethod().toUpperCase());
            connect.create(url, operation, security);

            // UTF-8 is the default; a non-empty encoding in the common setting replaces it.
            connect.setEncoding("UTF-8");
            if (cs.getEncoding().length() > 0) {
                connect.setEncoding(cs.getEncoding());
            }

            connect.setParametersHeader(headerParam);
            connect.setParametersForm(formParam);
            connect.setParametersQuery(queryParam);

            Log.d(TAG_REQUEST_CONNECTOR, "1/ [Connector][call] url: " + url);
            // Only header names are logged: values may hold credentials and session cookies
            Log.d(TAG_REQUEST_CONNECTOR, "2/ [Connector][call] header: " + headerParam.keySet());
            Log.d(TAG_REQUEST_CONNECTOR, "3/ [Connector][call] form: " + formParam);
            Log.d(TAG_REQUEST_CONNECTOR, "4/ [Connector][call] query: " + queryParam);


            // time covers only the network call and the trim, and it is set only when the response
            // code is 200.
            long startTime = System.currentTimeMillis();
            result = connect.call();
            // Any status other than 200, including other 2xx codes, is raised as a
            // ConnectorException carrying the status and the message parsed from the body.
            if (connect.getResponseCode() != 200) {
                throw new ConnectorException(connect.getResponseCode(), ConnectorException.parseHttpMessage(result));
            }
            // A null body stays null; any other body loses its leading and trailing whitespace.
            result = (result != null) ? result.trim() : result;
            long endTime = System.currentTimeMillis();
            time = endTime - startTime;
            return result;

        } catch (DataException e) {
            // A DataException from the HTTP layer is rewrapped with its code and message kept.
            throw new ConnectorException(e.getCode(), e.getMessage(), e);
        }
    }

    /**
     * Fills the maps only from parameters declared in the common setting, so caller values not
     * declared there are ignored.
     */
    private void buildParams(ICommonSetting cs, HashMap<String, Object> parameters) {

        formParam = new HashMap<String, Object>();
        queryParam = new HashMap<String, Object>();
        headerParam = new HashMap<String, String>();

        if (cs != null) {
            for (Parameter p : cs.getParameters()) {
                Object v = null;
                // A caller value wins unless it is null or the empty string, in which case the
                // declared default is used; a parameter left null by both is skipped.
                if (parameters != null && parameters.containsKey(p.getName())) {
                    v = parameters.get(p.getName());
                }

                if (v == null || "".equals(v)) {
                    v = p.getDefaultValue();
                }

                if (v != null) {
                    // The parameter type picks the target: get goes to the query, post to the
                    // form, url into the path and header to the headers, and any other type is
                    // dropped.
                    if ("get".equals(p.getType())) {
                        queryParam.put(p.getName(), v);
                    } else if ("post".equals(p.getType())) {
                        formParam.put(p.getName(), v);
                    } else if ("url".equals(p.getType())) {
                        if (v instanceof String) {
                            // Every {name} placeholder is replaced, e.g. /items/{id} with id 42
                            // becomes /items/42; a list value contributes only its first element.
                            url = url.replace("{" + p.getName() + "}", v.toString());
                        } else {
                            if (v instanceof ArrayList) {
                                v = ((ArrayList) v).get(0);
                            }
                            url = url.replace("{" + p.getName() + "}", v.toString());
                        }
                    } else if ("header".equals(p.getType())) {
                        if (v instanceof String) {
                            headerParam.put(p.getName(), v.toString());
                        } else {
                            // A non-string header value is taken as a list, and only its first
                            // element is sent.
                            ArrayList<?> envList = (ArrayList<?>) v;
                            headerParam.put(p.getName(), envList.get(0).toString());
                        }
                    }
                }
            }
        }

        if (delegate != null) {
            // The delegate runs last, so its edits see defaults and caller values already merged.
            delegate.updateFormParams(config.getCommon().getUid(), formParam);
            delegate.updateQueryParams(config.getCommon().getUid(), queryParam);
            delegate.updateHeaderParams(config.getCommon().getUid(), headerParam);
        }
    }
}
