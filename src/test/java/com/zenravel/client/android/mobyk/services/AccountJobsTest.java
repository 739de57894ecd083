/*
 * Drives account flows through the started app against a server on port 8089: login, logout,
 * registration, password reset, profile and password updates, and session refresh. Tests either
 * click through the UI with AppLauncher or feed action JSON to the ActionProxy through run. They
 * then read the server's private maps through stub to confirm effects on the server side. startApp
 * gives each test a fresh server and app, and stopServer frees the port afterwards.
 */
package com.zenravel.client.android.mobyk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenravel.HostTestRunner;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.google.gson.JsonObject;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.client.android.mobyk.services.auth.MurAuthentificationAdapter;
import com.zenravel.client.android.mobyk.services.auth.exception.MurException;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;
import com.zenravel.host.AppLauncher;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** The user account on the Drupal MUR, run as actions of the started app against the stub server. */
@RunWith(HostTestRunner.class)
public class AccountJobsTest {

    /**
     * The server is started anew before every test; its private maps users, sessions, pushTokens
     * and resets are read through stub.
     */
    private StubServer server;
    private RootControllerActivity app;

    @Before
    public void startApp() throws Exception {
        // Port 8089 must match the address stubLogin posts to.
        server = StubServer.start(8089);
        app = (RootControllerActivity) AppLauncher.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Wraps the instruction JSON in a one-script macro array and executes it through the
     * ActionProxy, then pumps the main looper. Returns the events map the script filled, where
     * tests read error_state.
     */
    private Map<String, Object> run(String instructions) throws Exception {
        // Every single quote becomes a double quote, so tests can write JSON inside Java strings
        // but cannot use a literal single quote. An empty string gives an empty instructions
        // array, which tests use only to pump the looper.
        JSONArray scripts = new JSONArray("[{\"uid\":\"m\",\"label\":\"m\",\"instructions\":[" + instructions.replace('\'', '"') + "]}]");
        Map<String, Object> events = new HashMap<>();
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy"))
                .executeScript((IMobyContext) app, MacroScriptVo.generateTriggetEventList(scripts), events, null);
        // Twelve rounds of 250 ms looper time plus 50 ms real sleep come to 3 s simulated and 600
        // ms of wall clock. This gives HTTP replies time to arrive and their main-thread callbacks
        // time to run.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        return events;
    }

    private static String action(String type, String fields) {
        return "{'action':{'@attributes':{'uid':'a-" + type + "','type':'" + type + "'}" + fields + "}}";
    }

    /**
     * A depth-first walk collects EditTexts in layout order, and fillView relies on that order to
     * match values to fields by position.
     */
    private static void edits(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
    }

    private void fill(String... values) throws Exception {
        fillView("sample_login", values);
    }

    /**
     * Opens the view in a NEW scope through a linkView action, then sets the i-th EditText to
     * values[i]. Passing more values than there are fields throws IndexOutOfBoundsException.
     */
    private void fillView(String view, String... values) throws Exception {
        run(action("core.routing.linkView", ",'viewUid':'" + view + "','scope':'NEW'"));
        List<EditText> fields = new ArrayList<>();
        edits(app.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
    }

    /**
     * Authenticates with the contents of the two sample_login elements that fill sets.
     */
    private static final String LOGIN = action("core.user.authenticate",
            ",'loginElementUid':'sample-login','passwordElementUid':'sample-password','autoLogValue':false");

    @SuppressWarnings("unchecked")
    private <T> T stub(String field) throws Exception {
        Field f = server.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(server);
    }

    /** Logs in on the stub's Drupal user service directly, as another device would: the HTTP status. */
    private static int stubLogin(String name, String pass) throws Exception {
        // getResponseCode sends the request and waits for the reply. The tests expect 200 for
        // accepted credentials and 401 for refused ones.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8089/drupal/user/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("username=" + name + "&password=" + pass).getBytes(StandardCharsets.UTF_8));
        return c.getResponseCode();
    }

    private void loginAsDemo() throws Exception {
        fill("demo", "demo1234");
        // Login must end with error_state 0 in the events map.
        assertEquals(0, run(LOGIN).get("error_state"));
    }

    @Test
    public void loginThenLogoutLinksAndUnlinksThePushToken() throws Exception {
        // The token is saved before login so that login links it on the server, where pushTokens
        // shows it below.
        PreferenceUtils.savePushToken(app, "tok-j13c");
        AppLauncher.click(app, "Mon compte");
        AppLauncher.click(app, "Se connecter");
        EditText password = (EditText) app.getWindow().getDecorView().findViewWithTag("unc-password");
        // The password field starts masked; waitUntil lets the view apply the transformation
        // before the assertion.
        AppLauncher.waitUntil(() -> password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        AppLauncher.click(app, "Afficher");
        // Clicking "Afficher" removes the transformation method, leaving the text unmasked.
        AppLauncher.waitUntil(() -> password.getTransformationMethod() == null);
        assertNull(password.getTransformationMethod());
        AppLauncher.typeIn(app, "demo", "demo1234");
        AppLauncher.click(app, "Se connecter");
        AppLauncher.waitForText(app, "Mes commandes");
        assertTrue(app.getAuthenticateService().isLogged());
        // Profile values are read by numeric field id; both of these must read "1" for demo.
        assertEquals("1", app.getAuthenticateService().getProfile().getContentByFieldId(979));
        assertEquals("1", app.getAuthenticateService().getProfile().getContentByFieldId(37640));
        // A context instruction copies the user path $user-role into context/sample_text, which
        // must then read "2".
        run("{'context':{'uid':'c','label':'c','variable':'context/sample_text','execute':{'operation':'core.context.put','valuePath':{'path':'user/$user-role'}}}}");
        assertEquals("2", String.valueOf(ContextUtils.getValueInContext(app.getNotNullContentAccessor(), "sample_text")));
        // The server maps the linked token to "1", the same key that users holds demo under in
        // updateProfileSendsTheMappedField.
        Map<String, String> pushTokens = stub("pushTokens");
        assertEquals("1", pushTokens.get("tok-j13c"));

        // Logging out must return to the account module and unlink the token. pushTokens is the
        // same map read earlier, so it reflects the removal.
        AppLauncher.click(app, "Se déconnecter");
        AppLauncher.waitForText(app, "Connectez-vous pour suivre vos commandes");
        assertEquals("account", app.getBodyModule().getModule().getUid());
        assertFalse(app.getAuthenticateService().isLogged());
        assertFalse(pushTokens.containsKey("tok-j13c"));
    }

    /** The log-in page's 'Créer un compte' page, opened from the start as a new user does. */
    private void openRegisterPage() throws Exception {
        AppLauncher.click(app, "Mon compte");
        AppLauncher.click(app, "Se connecter");
        AppLauncher.click(app, "Créer un compte");
        AppLauncher.waitForText(app, "S'inscrire");
    }

    @Test
    public void registerCreatesTheAccountAndLogsIn() throws Exception {
        openRegisterPage();
        EditText password = (EditText) app.getWindow().getDecorView().findViewWithTag("register-password");
        AppLauncher.waitUntil(() -> password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        AppLauncher.click(app, "Afficher");
        assertNull(password.getTransformationMethod());
        // The user count is taken before submitting, so it can show the invalid address never
        // reaches the server.
        Map<String, ?> users = stub("users");
        int known = users.size();
        // The second value has no @, which the form rejects with an alert.
        AppLauncher.typeIn(app, "newbie", "newbie.example.com", "pw123456");
        AppLauncher.click(app, "S'inscrire");
        assertEquals("Adresse e-mail invalide", AppLauncher.dismissAlert()); // checked before sending
        assertEquals(known, users.size());
        AppLauncher.typeIn(app, "newbie", "newbie@example.com", "pw123456");
        AppLauncher.click(app, "S'inscrire");
        AppLauncher.waitForText(app, "Mes commandes");
        assertEquals("account", app.getBodyModule().getModule().getUid());
        assertTrue(app.getAuthenticateService().isLogged());
        // The profile's field 979 must be a key of the server's users map, linking the app session
        // to the stored account.
        assertTrue(users.containsKey(app.getAuthenticateService().getProfile().getContentByFieldId(979)));
        // A direct login from outside the app proves the account exists with the chosen password.
        assertEquals(200, stubLogin("newbie", "pw123456"));
    }

    @Test
    public void forgotPasswordAsksTheServerForAResetLink() throws Exception {
        AppLauncher.click(app, "Mon compte");
        AppLauncher.click(app, "Se connecter");
        // An unknown address comes first, and the server's refusal text appears in an alert.
        AppLauncher.typeIn(app, "nobody@example.com");
        AppLauncher.click(app, "Mot de passe oublié ?");
        String refusal = AppLauncher.dismissAlert();
        assertTrue(refusal, refusal.contains("is not recognized"));
        AppLauncher.typeIn(app, "demo@example.com");
        AppLauncher.click(app, "Mot de passe oublié ?");
        assertEquals("Un lien pour changer votre mot de passe vous a été envoyé par e-mail", AppLauncher.dismissAlert());
        // The reset is recorded under key "1", the key of demo's entry in users.
        assertTrue(((Map<String, ?>) stub("resets")).containsKey("1"));
    }

    @Test
    public void updateProfileSendsTheMappedField() throws Exception {
        loginAsDemo();
        // After run's quote swap, \\' in Java becomes \" in JSON, so the static path reads
        // string['0699999999']. The mapping writes that value into profile field 980.
        Map<String, Object> events = run(action("core.user.updateProfile",
                ",'mappings':[{'mapping':{'field':980,'sourcePath':{'path':'static/string[\\'0699999999\\']'}}}]"));
        assertEquals(events.toString(), 0, events.get("error_state"));
        // The server stores the value as the phone property of user "1", and the local profile
        // must show it too.
        assertEquals("0699999999", ((Map<String, JsonObject>) stub("users")).get("1").get("phone").getAsString());
        assertEquals("0699999999", app.getAuthenticateService().getProfile().getContentByFieldId(980));
    }

    /**
     * Reads the old and new passwords from two account_form elements.
     */
    private static final String UPDATE_PASSWORD = action("core.user.updatePassword",
            ",'oldPasswordElementUid':'account-form-password','passwordElementUid':'account-form-newpass'");

    @Test
    public void updatePasswordChangesItOnTheServer() throws Exception {
        loginAsDemo();
        // The third and fourth EditTexts of the form take the old and new passwords; the first two
        // are left empty.
        fillView("account_form", "", "", "demo1234", "demo5678");
        Map<String, Object> events = run(UPDATE_PASSWORD);
        assertEquals(events.toString(), 0, events.get("error_state"));
        // After the change, the server accepts only the new password.
        assertEquals(200, stubLogin("demo", "demo5678"));
        assertEquals(401, stubLogin("demo", "demo1234"));
    }

    @Test
    public void validateSessionRefreshesTheProfileThenDropsAnExpiredSession() throws Exception {
        loginAsDemo();
        ((Map<String, JsonObject>) stub("users")).get("1").addProperty("discounts", "0");
        final List<Object> results = new ArrayList<>();
        // Each outcome is appended in order, so indexes 0, 1 and 2 of results match the three
        // refreshes below.
        MurAuthentificationAdapter.MurCallback callback = new MurAuthentificationAdapter.MurCallback() {
            public void commandSuccess(Boolean success) { results.add(success); }
            public void commandFailed(MurException error) { results.add(error); }
        };
        app.getAuthenticateService().refreshSession(true, callback);
        // This empty script only pumps the looper so the refresh callback runs.
        run("");
        assertEquals(Boolean.TRUE, results.get(0));
        assertEquals("0", app.getAuthenticateService().getProfile().getContentByFieldId(37640));

        ((Map<String, String>) stub("sessions")).clear();
        app.getAuthenticateService().refreshSession(true, callback);
        run("");
        assertTrue(results.get(1).toString(), results.get(1) instanceof MurException);
        assertFalse(app.getAuthenticateService().isLogged());

        // the account saved with the new password logs in again
        loginAsDemo();
        fillView("account_form", "", "", "demo1234", "demo5678");
        assertEquals(0, run(UPDATE_PASSWORD).get("error_state"));
        // A refresh after the password change must still succeed and keep the user logged in.
        app.getAuthenticateService().refreshSession(true, callback);
        run("");
        assertEquals(Boolean.TRUE, results.get(2));
        assertTrue(app.getAuthenticateService().isLogged());
    }

    @Test
    public void refusalsOfTheServerAreReported() throws Exception {
        AppLauncher.click(app, "Mon compte");
        AppLauncher.click(app, "Se connecter");
        AppLauncher.typeIn(app, "demo", "nope");
        AppLauncher.click(app, "Se connecter");
        // A wrong password shows the server's text and leaves the app on user_not_connected,
        // logged out.
        assertTrue(AppLauncher.dismissAlert().contains("Wrong username or password."));
        assertEquals("user_not_connected", app.getBodyModule().getModule().getUid());
        assertFalse(app.getAuthenticateService().isLogged());

        AppLauncher.click(app, "Créer un compte");
        AppLauncher.typeIn(app, "demo", "other@example.com", "pw123456");
        AppLauncher.click(app, "S'inscrire");
        assertEquals("Le compte n'a pas pu être créé", AppLauncher.dismissAlert()); // the name is taken: a refusal without text
        // After the refusal the app stays on the register module.
        assertEquals("register", app.getBodyModule().getModule().getUid());
        assertFalse(app.getAuthenticateService().isLogged());

        loginAsDemo();
        fillView("account_form", "", "", "wrong", "demo5678");
        // A wrong old password yields error_state -1, and the stored password stays demo1234.
        assertEquals(-1, run(UPDATE_PASSWORD).get("error_state"));
        assertEquals(200, stubLogin("demo", "demo1234"));
    }
}
