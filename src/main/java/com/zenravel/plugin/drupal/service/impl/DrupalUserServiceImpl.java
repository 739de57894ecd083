/*
 * Wraps a Drupal user REST endpoint for login, registration, profile, password and account
 * operations. Each request method gets a RESTServerClient from getServer(), targets
 * getUrlEndpoint() plus a sub-path, and adds headers such as Accept, the X-CSRF-Token and the
 * session cookie. It then sends form or query parameters and turns the parsed reply from
 * parseReponse into a value object, or checks the status code itself. Calls made without a session
 * first call token() for a CSRF token, while session-bound calls reuse session.getToken(). Each
 * client is cleared in a finally block, and DataException is rewrapped as DrupalException with the
 * same message and code.
 */
package com.zenravel.plugin.drupal.service.impl;

import com.zenravel.connector.enums.HTTPOperation;
import com.zenravel.connector.exception.DataException;
import com.zenravel.connector.http.ResponseConnect;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.exception.DrupalException;
import com.zenravel.plugin.drupal.service.DrupalUserService;
import com.zenravel.plugin.drupal.settings.IMurSettings;
import com.zenravel.plugin.drupal.vo.DrupalAuthentication;
import com.zenravel.plugin.drupal.vo.DrupalSearchUser;
import com.zenravel.plugin.drupal.vo.DrupalSession;
import com.zenravel.plugin.drupal.vo.DrupalUpdatePasswordToken;
import com.zenravel.plugin.drupal.vo.DrupalUser;
import com.zenravel.plugin.drupal.vo.DrupalUsers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HeaderElement;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrupalUserServiceImpl extends AbstractDrupalServiceImpl implements DrupalUserService{
    /**
     * Passed to setCookiePolicy on every client this class configures; it stays null unless the
     * two-argument constructor was used.
     */
    private String cookiePolicy;

    /**
     * Create an new instance of a DrupalUserService
     *
     * @param settings the settings of DrupalCommon
     */
    public DrupalUserServiceImpl(IMurSettings settings) {
        super(settings);
    }

    //used in cookie exception case
    public DrupalUserServiceImpl(IMurSettings settings, String cookiePolicy) {
        super(settings);
        this.cookiePolicy = cookiePolicy;
    }

    public DrupalUserServiceImpl(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Fetches a CSRF token by POSTing with no body to the /token sub-path. It returns the "token"
     * string from the JSON reply, and throws DrupalException carrying the raw response text and
     * HTTP status when that key is absent. Unlike most methods here, it converts
     * AuthentificationException into DrupalException, so callers only ever see DrupalException
     * from it.
     */
    @Override
    public String token() throws DrupalException {
        RESTServerClient client = getServer();
        try {
            //TODO set timeout define in murSettings
            client.setTimeout(5);
            //define the url
            client.create(getUrlEndpoint() + "/token", HTTPOperation.POST, null);
            // The reply is cast to JSONObject, so the endpoint is expected to answer with a JSON
            // object rather than an array.
            client.acceptJson();
            client.setCookiePolicy(cookiePolicy);
            JSONObject resultToken = (JSONObject) this.parseReponse(client.getResponse());
            if (resultToken.has("token")) {
                return resultToken.getString("token");
            } else {
                // Because the thrown DrupalException is a checked type caught just below, it
                // passes through the first catch unchanged instead of being wrapped again.
                throw new DrupalException(client.getResponse().getResponse(), client.getResponse().getStatus());
            }

        } catch (DrupalException e) {
            throw e;
        } catch (DataException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
            // A malformed token payload reaches the caller with code 0, since no HTTP status is
            // attached on this path.
            throw new DrupalException(jsonExc.getMessage(), 0, jsonExc);
        } catch (AuthentificationException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);
        }finally {
            if(client != null) {
                client.clear();
            }
        }
    }

    /**
     * Logs in with a username and password form POSTed to /login, and builds a
     * DrupalAuthentication from the JSON object returned.
     */
    @Override
    public DrupalAuthentication userLogin(String login, String password) throws DrupalException, AuthentificationException {
        RESTServerClient client = getServer();

        try {
            //TODO set timeout define in murSettings
            client.setTimeout(5);
            //define the url
            client.create(getUrlEndpoint() + "/login", HTTPOperation.POST, null);
            client.acceptJson();
            // get and set token
            client.setToken(token());
            client.setCookiePolicy(cookiePolicy);
            // Form keys must match the field names the login endpoint reads: "username" and
            // "password".
            Map<String, Object> userForm = new HashMap<String, Object>();
            userForm.put("username", login);
            userForm.put("password", password);
            // set parameters
            client.setParametersForm(userForm);
            return new DrupalAuthentication((JSONObject) this.parseReponse(client.getResponse()));

        } catch (AuthentificationException authExc) {
            throw authExc;
        } catch (DrupalException dOpExc) {
            throw dOpExc;
        } catch (DataException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);
        } finally {
            if(client != null) {
                client.clear();
            }
        }
    }
    
    
    
    /**
     * Sends a third-party login token, passed in as login, to a caller-chosen sub-path of the
     * endpoint, with a fresh CSRF token from token(). Unlike userLogin, no timeout is set on this
     * client.
     */
    @Override
    public DrupalAuthentication userLoginWithFacebookConnect(String login, String endPoint) throws DrupalException, AuthentificationException {


		RESTServerClient client = getServer();



		try {

			//define the url
			client.create(getUrlEndpoint() + "/"+endPoint, HTTPOperation.POST , null);

			client.acceptJson();
			// get and set token
			client.setToken(token());
			client.setCookiePolicy(cookiePolicy);

			Map<String, Object> fbForm = new HashMap<String, Object>();
			// The login argument is sent under the form key "token", not "username".
			fbForm.put("token", login);

			// set parameters
			client.setParametersForm(fbForm);
			return new DrupalAuthentication((JSONObject) this.parseReponse(client.getResponse()));

		} catch (AuthentificationException authExc) {
			throw authExc;
		} catch (DrupalException dOpExc) {
			throw dOpExc;
		} catch (DataException e) {
			throw new DrupalException(e.getMessage(), e.getCode(), e);
		} finally {
			if(client != null) {
				client.clear();
			}
		}
	}

    /**
     * Loads the profile of the session's own user by passing session.getUserUid() to userProfil. A
     * null session fails here with code 0 before any request is made.
     */
    @Override
    public DrupalUser userCurrent(DrupalSession session) throws DrupalException, AuthentificationException {
        if (session == null) {
            // TODO set message and code if it s possible
            throw new DrupalException("no session", 0);
        }
        return this.userProfil(session, session.getUserUid());
    }

    /**
     * Reads a user profile with a GET to the endpoint plus "/" + uid, sending only the session
     * cookie. No CSRF token is sent on this read.
     */
    @Override
    public DrupalUser userProfil(DrupalSession session, String uid) throws DrupalException, AuthentificationException {
        if (session == null) {
            throw new DrupalException("no session", 0);
        }
        RESTServerClient client = getServer();

        try {

            client.create(getUrlEndpoint() + "/" + uid, HTTPOperation.GET, null);
            client.acceptJson();
            client.setCookie(session);
            client.setCookiePolicy(cookiePolicy);
            return new DrupalUser((JSONObject) this.parseReponse(client.getResponse()));
        
		}catch (AuthentificationException e) {
            throw e;
        } catch (DrupalException e) {
            throw e;
        } catch (DataException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);
        } finally {
            if(client != null) {
                client.clear();
            }
        }
    }

    /**
     * Ends the session with a POST to /logout, sending the session's own token and cookie. Any
     * status other than 200 raises AuthentificationException, with the response body in the
     * message and the status as the code. True is returned only when no exception occurred.
     */
    @Override
    public boolean userLogout(DrupalSession session) throws DrupalException, AuthentificationException {
        if (session == null) {
            throw new DrupalException("no session", 0);
        }
        RESTServerClient client = getServer();

        try {

            client.create(getUrlEndpoint() + "/logout", HTTPOperation.POST, null);
            client.acceptJson();
            client.setToken(session.getToken());
            client.setCookie(session);
            client.setCookiePolicy(cookiePolicy);
            // call() returns the raw body; the status is read afterwards through
            // getResponseCode(), so both refer to the same request.
            String result = client.call();
            if (client.getResponseCode() != 200) {
                throw new AuthentificationException("error login :" + result, client.getResponseCode());
            }

        } catch (AuthentificationException authExc) {
            throw authExc;
        } catch (DataException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);
        } finally {
            if(client != null) {
                client.clear();
            }
        }
        return true;

    }


    /**
     * Registers an account and builds a DrupalSession from the reply. The session id and name come
     * from the first response cookie whose name starts with "SESS". The token is the one fetched
     * here for the request, and the uid comes from the parsed user JSON.
     */
    @Override
    public DrupalSession userRegister(String name, String mail, String password, int active) throws DrupalException, AuthentificationException {
        // "0" is used both for the notify flag, which is never enabled here, and for an inactive
        // status.
        final String NOTACTIF = "0";
        RESTServerClient client = getServer();
        try {
            String url = getUrlEndpoint() + "/register";
            client.create(url , HTTPOperation.POST , null);
            // The token is kept in a local because it is both sent as a header and stored in the
            // returned session.
            String token = token();
            client.setToken(token);
            client.setCookiePolicy(cookiePolicy);
            Map<String, Object> userForm = new HashMap<String, Object>();
            userForm.put("name", name);
            userForm.put("mail", mail);
            userForm.put("pass", password);
            userForm.put("notify", NOTACTIF);
            //to active or not at registering
            String ACTIF = "1";
            // Only an active value of exactly 1 marks the account active. For example, 2 or -1
            // both send status "0".
            userForm.put("status", (active == 1)? ACTIF : NOTACTIF);
            // add language
            String lang = getLanguage();
            // The language field is omitted entirely when multi-language support is off.
            if (lang != null) {
                userForm.put("language", lang);
            }
            // set parameters
            client.setParametersForm(userForm);
            // The response is read once and stored, so the cookie scan and the JSON parse below
            // work from the same reply.
            ResponseConnect reponseCx = client.getResponse();
            String cName = null;
            String cValue = null;

            HeaderElement[] responseCookies = client.getResponseCookie();
            // A missing cookie header is treated as a failed registration, reported with the
            // response's error text and status.
            if (responseCookies == null) {
                throw new DrupalException(reponseCx.getError(), reponseCx.getStatus());
            }
            for (HeaderElement headerCookie : responseCookies) {

                // Only the first matching cookie is used, because of the break. If none match,
                // cName and cValue stay null and the session is returned without a session id or
                // name.
                if (headerCookie.getName().startsWith("SESS")) {
                    cName = headerCookie.getName();
                    cValue = headerCookie.getValue();
                    break;
                }
            }
            // create the session
            DrupalUser user = new DrupalUser((JSONObject) this.parseReponse(reponseCx));
            DrupalSession session = new DrupalSession();
            session.setSessionId(cValue);
            session.setSessionName(cName);
            session.setToken(token);
            session.setUserUid(user.getUid());
            return session;
        } catch (AuthentificationException authExc) {
            throw authExc;
        } catch (DrupalException dOpExc) {
            throw dOpExc;
        } catch (DataException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);
        } finally {
            if(client != null) {
                client.clear();
            }
        }

    }


    /**
     * Chooses the registration language. It returns null when multi-language is disabled.
     * Otherwise it starts from the configured default and replaces it with any available language
     * equal, ignoring case, to the JVM default locale's language. For example, with available
     * ["en", "FR"] and locale language "fr", the result is "FR". With no match, the default is
     * kept.
     */
    private String getLanguage() {
        String language = null;
        if (drupalSettings.isMultiLanguageEnabled()) {
            language = drupalSettings.getDefaultLanguage();
            List<String> languageAvailable = drupalSettings.getLanguageAvailable();
            String languageLocal = Locale.getDefault().getLanguage();
            if (!languageAvailable.isEmpty()) {
                // use the device language if it is available
                for (String lang : languageAvailable) {
                    // The loop does not stop at a match, so if the list holds several case
                    // variants of the locale language, the last one wins.
                    if (lang.equalsIgnoreCase(languageLocal)) {
                        language = lang;
                    }
                }
            }
        }
        return language;
    }

    /**
     * Asks the server to email a new-password link for the given login name, with a fresh CSRF
     * token. Success needs both status 200 and a body of exactly "[true]". For example, a 200
     * reply of "[false]" still throws AuthentificationException with code 200.
     */
    @Override
    public boolean userResetPasswordByMail(String login) throws DrupalException, AuthentificationException {
        RESTServerClient client = getServer();
        try {
            client.create(getUrlEndpoint() + "/request_new_password" , HTTPOperation.POST , null);
            client.setToken(token());
            client.setCookiePolicy(cookiePolicy);
            Map<String, Object> userForm = new HashMap<String, Object>();
            userForm.put("name", login);
            client.setParametersForm(userForm);
            String result = client.call();
            if (client.getResponseCode() != 200 || !result.equals("[true]")) {
                throw new AuthentificationException("error login :" + result, client.getResponseCode());
            }

        } catch (AuthentificationException authExc) {
            throw authExc;
        } catch (DrupalException dOpExc) {
            throw dOpExc;
        } catch (DataException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);
        } finally {
            if(client != null) {
                client.clear();
            }
        }
        return true;
    }

    /**
     * Triggers a password reset for the session's own user by POSTing to uid + "/password_reset"
     * with the session cookie and token. Any status other than 200 raises
     * AuthentificationException.
     */
    @Override
    public boolean userResetPassword(DrupalSession session) throws DrupalException, AuthentificationException {
        if (session == null) {
            throw new DrupalException("no session", 0);
        }
        RESTServerClient client = getServer();

        try {
            client.create(getUrlEndpoint() + "/" + session.getUserUid() + "/password_reset" , HTTPOperation.POST , null);
            client.setCookie(session);
            client.setToken(session.getToken());
            client.setCookiePolicy(cookiePolicy);
            String result = client.call();
            if (client.getResponseCode() != 200) {
                throw new AuthentificationException("erreur :" + result, client.getResponseCode());
            }
        } catch (AuthentificationException authExc) {
            throw authExc;
        } catch (DataException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);
        } finally {
            if(client != null) {
                client.clear();
            }
        }
        return true;
    }


    /**
     * Exchanges a uid, timestamp and hash (sent as "hashed_pass") for a DrupalUpdatePasswordToken.
     * Only DataException is wrapped here; DrupalException and AuthentificationException from
     * token() or parsing propagate as declared.
     */
    @Override
    public DrupalUpdatePasswordToken userRequestUpdatePasswordToken(String uid, String timestamp, String hash) throws DrupalException, AuthentificationException {
        RESTServerClient client = getServer();

        try {
            client.create(getUrlEndpoint() + "/user_pass_reset", HTTPOperation.POST, null);
            client.acceptJson();
            // get and set token
            client.setToken(token());
            client.setCookiePolicy(cookiePolicy);
            Map<String, Object> userForm = new HashMap<String, Object>();
            userForm.put("uid", uid);
            userForm.put("timestamp", timestamp);
            userForm.put("hashed_pass", hash);
            client.setParametersForm(userForm);
            return new DrupalUpdatePasswordToken((JSONObject) this.parseReponse(client.getResponse()));

        } catch (DataException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);

        } finally {
            if(client != null) {
                client.clear();
            }
        }
    }

    /**
     * Sets a new password with a PUT to the user URL, passing the hash as the pass-reset-token
     * query parameter. The new password goes in the "pass" form field. Since the method declares
     * only DrupalException, AuthentificationException is rewrapped into it with the same message
     * and code.
     */
    @Override
    public DrupalUser userUpdatePasswordWithToken(DrupalSession session, String uidUser, String hash, String password) throws DrupalException {
        RESTServerClient client = getServer();
        try {
            client.create(getUrlEndpoint() + "/" + uidUser + "?pass-reset-token=" + hash, HTTPOperation.PUT, null);
            client.setCookie(session);
            client.setToken(session.getToken());
            client.setCookiePolicy(cookiePolicy);
            Map<String, Object> userForm = new HashMap<String, Object>();
            userForm.put("pass", password);
            client.setParametersForm(userForm);
            return new DrupalUser((JSONObject) this.parseReponse(client.getResponse()));

        } catch (DataException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);

        } catch (AuthentificationException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);
        } finally {
            if(client != null) {
                client.clear();
            }
        }
    }

    /**
     * Cancels the account with the given uid through a POST to uid + "/cancel", sent with the
     * session cookie and token. Any status other than 200 raises AuthentificationException, and
     * true is returned only on success.
     */
    @Override
    public boolean userCancel(DrupalSession session, String uid) throws DrupalException, AuthentificationException {
        if (session == null) {
            throw new DrupalException("no session", 0);
        }
        RESTServerClient client = getServer();

        try {

            client.create(getUrlEndpoint() + "/" + uid + "/cancel", HTTPOperation.POST, null);
            client.setCookie(session);
            client.setToken(session.getToken());
            client.setCookiePolicy(cookiePolicy);
            String result = client.call();
            if (client.getResponseCode() != 200) {
                throw new AuthentificationException("error :" + result, client.getResponseCode());
            }

        } catch (AuthentificationException authExc) {
            throw authExc;
        } catch (DataException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);
        } finally {
            if(client != null) {
                client.clear();
            }
        }
        return true;

    }

    /**
     * Return drupalUsers
     */
    @Override
    public DrupalUsers userList(DrupalSession session, DrupalSearchUser searchUser) throws DrupalException, AuthentificationException {
        // The null check is repeated in getResponseUserList; this copy stops the call before any
        // client is obtained.
        if (session == null) {
            throw new DrupalException("no session", 0);
        }
        try {
            // The list endpoint is expected to reply with a JSON array. The search object is
            // passed along so DrupalUsers can keep it with the results.
            return new DrupalUsers(searchUser, (JSONArray) this.parseReponse(getResponseUserList(session, searchUser)));
        } catch (AuthentificationException authExc) {
            throw authExc;
        } catch (DrupalException dOpExc) {
            throw dOpExc;
        }
    }

    /**
     * Performs the list GET and returns the raw response for userList to parse. When searchUser is
     * null, no query parameters are sent at all, so the server's default paging applies.
     */
    private ResponseConnect getResponseUserList(DrupalSession session, DrupalSearchUser searchUser) throws DrupalException {
        if (session == null) {
            throw new DrupalException("no session", 0);
        }
        RESTServerClient client = getServer();
        try {
            client.create(getUrlEndpoint() + "/", HTTPOperation.GET, null);
            client.setCookie(session);
            client.setToken(session.getToken());
            client.setCookiePolicy(cookiePolicy);
            if (searchUser != null) {
                Map<String, Object> userForm = new HashMap<String, Object>();
                // filters
                if (searchUser.getParameters() != null) {
                    HashMap parameters = searchUser.getParameters();
                    // Filters are copied first, so the page and pagesize values put below
                    // overwrite any filter that uses those same keys.
                    for (String key : (Set<String>) parameters.keySet()) {
                        userForm.put(key, parameters.get(key));
                    }
                }
                // pager
                userForm.put("page", searchUser.getPage());
                userForm.put("pagesize", searchUser.getPageSize());

                // Unlike the other methods, which send forms, this GET sends its parameters as a
                // URL query.
                client.setParametersQuery(userForm);
            }
            return client.getResponse();
        } catch (DataException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);
        } finally {
            if(client != null) {
                client.clear();
            }
        }

    }

    @Override
    public String toString() {
        // Reports the inherited type and urlEndpoint fields. The label reads DrupalServiceImpl
        // rather than the concrete class name.
        StringBuilder builder = new StringBuilder();
        builder.append("DrupalServiceImpl [type=");
        builder.append(type);
        builder.append(", getUrlEndpoint=");
        builder.append(urlEndpoint);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Updates a profile with a PUT to the user URL, using every entry of the field map as a form
     * parameter, and returns the updated user parsed from the reply. A null uid fails with "no
     * user" and code 0. The session is not null-checked here, unlike in the other session methods.
     */
    @Override
    public DrupalUser userUpdateProfil(DrupalSession session, String uid, HashMap<String, Object> field) throws DrupalException, AuthentificationException {
        if (uid == null) {
            throw new DrupalException("no user", 0);
        }
        RESTServerClient client = getServer();
        try {

            client.create(getUrlEndpoint() + "/" + uid,  HTTPOperation.PUT , null);
            client.setCookie(session);
            client.setToken(session.getToken());
            client.setCookiePolicy(cookiePolicy);
            Map<String, Object> userForm = new HashMap<String, Object>();
            // Entries are copied into a new map, so the caller's HashMap is not handed to the
            // client itself.
            for (String key : field.keySet()) {
                userForm.put(key, field.get(key));
            }

            client.setParametersForm(userForm);
            ResponseConnect reponse = client.getResponse();
            return new DrupalUser((JSONObject) this.parseReponse(reponse));

        } catch (AuthentificationException authExc) {
            throw authExc;
        } catch (DrupalException dOpExc) {
            throw dOpExc;
        } catch (DataException e) {
            throw new DrupalException(e.getMessage(), e.getCode(), e);
        } finally {
            if(client != null) {
                client.clear();
            }
        }
    }
}
