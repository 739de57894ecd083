/*
 * Obtains a Drupal session cookie of the form "name=id" for market cart calls and delivers it
 * asynchronously through a MarketDrupalCallback. For a logged-in user the session comes from the
 * activity's authenticate service, which is refreshed first when it holds no session. For an
 * anonymous user a session saved in connector preferences is reused; otherwise a token is fetched,
 * used to log in through RemoteDataSource, and the resulting session is saved. getSessionToken
 * chains getSession with a token request that carries the cookie, and logout clears the
 * "drupalCookie" value kept in default SharedPreferences.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenravel.appconnector.util.ConnectorPreferenceUtils;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.client.android.mobyk.services.auth.DrupalAuthenticateActionService;
import com.zenravel.client.android.mobyk.services.auth.DrupalUserSessionManager;
import com.zenravel.client.android.mobyk.services.auth.MurAuthentificationAdapter;
import com.zenravel.client.android.mobyk.services.auth.exception.MurException;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.old_foodmarket.foodmarket.service.cart.api.RemoteDataSource;
import com.zenravel.old_foodmarket.foodmarket.service.cart.callback.MarketDrupalCallback;
import com.zenravel.old_foodmarket.foodmarket.service.cart.callback.MarketDrupalSession;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.LoginResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.TokenResponse;
import com.zenravel.plugin.drupal.vo.DrupalSession;

import java.util.Map;

public class DrupalManager {
    /**
     * Built once in the constructor from the Drupal config and custom settings; every remote call
     * in this class goes through it.
     */
    private RemoteDataSource remoteDataSource;
    public DrupalManager(DrupalConfigVo drupalConfigVo, Map<String, String> customSettings) {
        remoteDataSource = new RemoteDataSource(drupalConfigVo, customSettings);
    }

    /**
     * The context must be an IMobyActivity whose activity is a RootControllerActivity holding a
     * DrupalAuthenticateActionService, otherwise the casts throw ClassCastException. Each branch
     * reports its result only through the callback, never by return value.
     */
    public void getSession(final IMobyContext context, final MarketDrupalCallback callback) {

        final DrupalAuthenticateActionService service = (DrupalAuthenticateActionService) ((RootControllerActivity) ((IMobyActivity) context).getActivity()).getAuthenticateService();

        //User Logged
        if (service.isLogged()) {
            DrupalUserSessionManager userSession = (DrupalUserSessionManager) service.getUserSession();
            if (userSession.getSession() != null) {
                // The cookie joins session name and id with "=", so name "SESSabc" and id "123"
                // give "SESSabc=123", ready for a Cookie header.
                String userCookie = userSession.getSession().getSessionName() + "=" + userSession.getSession().getSessionId();

                MarketDrupalSession session = new MarketDrupalSession();
                session.setCookie(userCookie);
                callback.success(session);
            } else {
                // There is no session to read yet, so the service refreshes it and the cookie is
                // built from the refreshed session once the refresh reports success.
                service.refreshSession(false, new MurAuthentificationAdapter.MurCallback() {
                    @Override
                    public void commandSuccess(Boolean aBoolean) {

                        DrupalUserSessionManager userSession = (DrupalUserSessionManager) service.getUserSession();
                        String userCookie = userSession.getSession().getSessionName() + "=" + userSession.getSession().getSessionId();

                        MarketDrupalSession session = new MarketDrupalSession();
                        session.setCookie(userCookie);
                        callback.success(session);
                    }

                    @Override
                    public void commandFailed(MurException e) {
                        // The MurException is wrapped in an ApiError so callers handle one error
                        // type for every failure path.
                        callback.error(new ApiError(e));
                    }
                });
            }

        }
        //User not logged
        else {
            //If user session for anonymus not null
            DrupalSession session = ConnectorPreferenceUtils.loadAnonymousDrupalSession(context.getContext(), service.getConfig().getAppId(), service.getConfig().getSettingsId());
            // A session saved by an earlier anonymous login, keyed by app id and settings id, is
            // reused so no new token or login round trip is needed.
            if (session != null) {
                String userCookie = session.getSessionName() + "=" + session.getSessionId();

                MarketDrupalSession marketDrupalSession = new MarketDrupalSession();
                marketDrupalSession.setCookie(userCookie);
                callback.success(marketDrupalSession);
            } else {
                // Anonymous path without a saved session: fetch a token, log in with it, save the
                // returned session, then hand back its cookie. A failure at any step goes straight
                // to callback.error.
                getAnonymousToken(new MarketDrupalCallback() {
                    @Override
                    public void success(MarketDrupalSession marketDrupalSession) {
                        remoteDataSource.login(marketDrupalSession.getToken(), new ApiCallback() {
                            @Override
                            public void success(Object object) {
                                LoginResponse loginResponse = (LoginResponse) object;

                                String sessionCookie = loginResponse.session_name + "=" + loginResponse.sessid;

                                DrupalSession session = new DrupalSession();
                                session.setSessionId(loginResponse.sessid);
                                session.setSessionName(loginResponse.session_name);
                                session.setToken(loginResponse.token);

                                // Saving here makes later getSession calls for the same app and
                                // settings ids take the cached anonymous branch instead of logging
                                // in again.
                                ConnectorPreferenceUtils.saveAnonymousDrupalSession(context.getContext(), service.getConfig().getAppId(), service.getConfig().getSettingsId(), session);

                                // Only the cookie is set on the returned object; the login token
                                // is kept in the saved DrupalSession.
                                MarketDrupalSession marketDrupalSession = new MarketDrupalSession();
                                marketDrupalSession.setCookie(sessionCookie);
                                callback.success(marketDrupalSession);
                            }

                            @Override
                            public void error(ApiError apiError) {
                                callback.error(apiError);
                            }
                        });
                    }

                    @Override
                    public void error(ApiError apiError) {
                        callback.error(apiError);
                    }
                });
            }
        }
    }

    /**
     * Requests a token with a null cookie, so no session is attached; the resulting session
     * carries only the token and no cookie.
     */
    public void getAnonymousToken(final MarketDrupalCallback callback) {
        remoteDataSource.requestToken(null, new ApiCallback() {
            @Override
            public void success(Object object) {
                TokenResponse response = (TokenResponse) object;

                MarketDrupalSession session = new MarketDrupalSession();
                session.setToken(response.token);
                callback.success(session);
            }

            @Override
            public void error(ApiError apiError) {
                callback.error(apiError);
            }
        });
    }

    /**
     * The token is requested with the session cookie, so it belongs to that session; it is set on
     * the same session object that getSession returned, which then holds both cookie and token.
     */
    public void getSessionToken(final IMobyContext context, final MarketDrupalCallback callback) {
        getSession(context, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {
                remoteDataSource.requestToken(session.getCookie(), new ApiCallback() {
                    @Override
                    public void success(Object object) {
                        TokenResponse tokenResponse = (TokenResponse) object;
                        session.setToken(tokenResponse.token);
                        callback.success(session);
                    }

                    @Override
                    public void error(ApiError apiError) {
                        callback.error(apiError);
                    }
                });
            }

            @Override
            public void error(ApiError apiError) {
                callback.error(apiError);
            }
        });
    }

    /**
     * The stored cookie is removed only after both the token request and the remote logout
     * succeed; if either fails the error is forwarded and the cookie stays.
     */
    public void logout(final Context context, final ApiCallback callback) {
        getAnonymousToken(new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession session) {
                remoteDataSource.logout(new ApiCallback() {
                    @Override
                    public void success(Object object) {
                        removeCookie(context);
                        callback.success(null);
                    }

                    @Override
                    public void error(ApiError apiError) {
                        callback.error(apiError);
                    }
                });
            }

            @Override
            public void error(ApiError apiError) {
                callback.error(apiError);
            }
        });
    }

    /**
     * Stores under "drupalCookie", the same key that getCookie reads and removeCookie clears.
     */
    private void saveCookie(Context context, String cookie) {
        persistValue(context, cookie, "drupalCookie");
    }

    /**
     * A valid user session saved for the given language wins: the fallback "drupalCookie" value is
     * deleted and "name=id" is built from that session. Otherwise the stored fallback is returned,
     * or null if none was saved.
     */
    public String getCookie(Context context, String language) {
        DrupalUserSessionManager.UserDrupalSession userDrupalSession = PreferenceUtils.loadUserDrupalSession(context, language);
        if (userDrupalSession != null && userDrupalSession.isValid()) {
            removeCookie(context);
            return userDrupalSession.getSessionName() + "=" + userDrupalSession.getSessionId();
        } else {
            return getPersistentValue(context, "drupalCookie");
        }

    }

    public void removeCookie(Context context) {
        removePersistentValue(context, "drupalCookie");
    }

    /**
     * Returns null when the key was never stored or has been removed.
     */
    public String getPersistentValue(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, null);
    }

    /**
     * The argument order is value then key. apply() updates the in-memory preferences at once and
     * writes to disk in the background, so a following getPersistentValue already sees the value.
     */
    public void persistValue(Context context, String value, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Removing a key that is absent leaves the preferences unchanged.
     */
    public void removePersistentValue(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

}
