/*
 * Exercises accessory pickers, referentiels, skins and connector-backed lists inside the running
 * app. Each test starts the app against the stub server, runs a linkView or other action through
 * ActionProxy, then works the screen. open taps an element and builds the accessory activity the
 * app asked for, and back returns that activity's result the way Android would, so open must come
 * before back. Skins are loaded through SkinManagerProxy commands. One test swaps the stub for its
 * own loopback server to inspect the authentication headers that XML connectors send.
 */
package com.zenravel.core.ui;

import static com.zenravel.host.AppLauncher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.zenravel.client.android.mobyk.services.skin.SkinManagerProxy;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.util.ArrayList;
import com.zenravel.core.ui.accessory.AccessoryActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.core.ui.accessory.ComboBoxAccessoryActivity;
import com.zenravel.core.ui.accessory.DatePickerAccessoryActivity;
import com.zenravel.core.ui.view.element.DatePickerElementView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.client.android.mobyk.services.referentiels.ReferentielsProxy;
import com.zenravel.core.ui.view.element.ComboBoxElementView;
import com.zenravel.host.AppLauncher;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** Pickers, referentiels and skins, connectors, run from the started app against the stub server. */
@RunWith(HostTestRunner.class)
public class PickerSkinConnectorJobsTest {

    /**
     * Becomes null once the header test stops the server early, which is why stopServer checks for
     * null.
     */
    private StubServer server;
    private RootControllerActivity app;

    @Before
    public void startApp() throws Exception {
        server = StubServer.start(8089);
        app = (RootControllerActivity) AppLauncher.start();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private static void idle() throws Exception {
        // Twelve rounds of 250 ms looper time and a 50 ms real sleep give about three simulated
        // seconds, so asynchronous loads can post back before assertions.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    private Map<String, Object> run(String instructions) throws Exception {
        // Every single quote becomes a double quote before parsing, so no instruction value may
        // contain an apostrophe.
        JSONArray scripts = new JSONArray("[{\"uid\":\"m\",\"label\":\"m\",\"instructions\":[" + instructions.replace('\'', '"') + "]}]");
        // An empty map is passed as the event and returned, so callers can see what the script put
        // into it.
        Map<String, Object> events = new HashMap<>();
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy"))
                .executeScript((IMobyContext) app, MacroScriptVo.generateTriggetEventList(scripts), events, null);
        idle();
        return events;
    }

    private static String action(String type, String fields) {
        return "{'action':{'@attributes':{'uid':'a-" + type + "','type':'" + type + "'}" + fields + "}}";
    }

    /** Taps the element's row: the accessory activity it starts (for a result), run by Robolectric. */
    private <A extends Activity> A open(View element, Class<A> type) throws Exception {
        // The element's first Button is its tappable row, and clicking it makes the app start the
        // accessory for a result.
        find(element, android.widget.Button.class).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        // Fails when the app started an activity other than the expected accessory class.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        opened = started;
        // Robolectric does not run started activities, so the accessory is built from the app's
        // own intent and taken through create, start and resume.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * Set by open and read by back, it holds the start request of the accessory opened last.
     */
    private ShadowActivity.IntentForResult opened;

    /** Hands the accessory's result back to the app, as Android does when it finishes. */
    private void back(Activity accessory) throws Exception {
        // Pending work from the pick must run before the accessory is checked for finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accessory.isFinishing());
        // The result code and intent the accessory set are delivered against the original intent,
        // so the app can match them to its request.
        shadowOf(app).receiveResult(opened.intent, shadowOf(accessory).getResultCode(), shadowOf(accessory).getResultIntent());
        idle();
    }

    @Test
    public void comboBoxPicksAReferentielValueLoadedFromTheServer() throws Exception {
        run(action("core.routing.linkView", ",'viewUid':'sample_pickers','scope':'NEW'"));
        ComboBoxElementView combo = find(app.getWindow().getDecorView(), ComboBoxElementView.class);
        ComboBoxAccessoryActivity picker = open(combo, ComboBoxAccessoryActivity.class);
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // The referentiel loaded from the stub yields three rows, and the row at position 2 is the
        // one whose label and value are checked after the return.
        assertEquals(3, list.getAdapter().getCount());
        list.getAdapter().getView(2, null, list).performClick();
        back(picker);
        assertEquals("Monsieur", combo.getValueLabel().getText().toString());
        // The value is kept as a JSON array of the item's uid, while the label shows its localized
        // name.
        assertEquals("[\"m\"]", combo.getContent(ElementContentTypeEnum.VALUE).toString());
    }

    @Test
    public void datePickerSetsTheChosenDate() throws Exception {
        run(action("core.routing.linkView", ",'viewUid':'sample_pickers','scope':'NEW'"));
        DatePickerElementView date = find(app.getWindow().getDecorView(), DatePickerElementView.class);
        DatePickerAccessoryActivity picker = open(date, DatePickerAccessoryActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March, hence 03 in both the displayed
        // text and the ISO date content.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(2024, 2, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        back(picker);
        assertTrue(AppLauncher.shownTexts(date).contains("03/15/2024"));
        assertTrue(date.getDateContent(), date.getDateContent().startsWith("2024-03-15T"));
    }

    @Test
    public void referentielsAndModuleSkinComeWithTheStart() throws Exception {
        ReferentielsProxy refs = (ReferentielsProxy) CustomContextApiFacade.getInstance().retrieveProxy(ReferentielsProxy.NAME);
        // Referentiels arrive with the app start and need no action; id 3 is not among them, so
        // the lookup returns null.
        assertEquals("Motif de contact", refs.getReferentiel(2).getTitle());
        assertEquals("Une commande", refs.getReferentiel(2).getItemByUid("order").getLocalizedName());
        assertNull(refs.getReferentiel(3));

        run(action("core.routing.linkView", ",'viewUid':'sample_pickers','scope':'NEW'"));
        ImageView bg = app.getWindow().getDecorView().findViewById(com.zenravel.mobyk.R.id.bg_module_view);
        // The module background is the card_background drawable, created from its resource id.
        assertEquals(com.zenravel.mobyk.R.drawable.card_background, shadowOf(bg.getDrawable()).getCreatedFromResId());
        final List<Object> skins = new ArrayList<>();
        // Loads a known skin file name, an unknown one and null: the first gives the drawable
        // resource id, and the other two finish with null.
        for (Object id : new Object[]{"card_background.xml", "no_such_skin.png", null}) {
            ((SkinManagerProxy) CustomContextApiFacade.getInstance().retrieveProxy(SkinManagerProxy.NAME)).executeCommand(app,
                    SkinManagerProxy.COMMAND_LOAD, id, new CommandListener() {
                        public void commandStarted(Command c) {}
                        public void commandWillCanceled(Command c) {}
                        // Results are collected in callback order, and the assertion expects that
                        // order to match the order of the commands.
                        public void commandFinished(Command c, Object result) { skins.add(result); }
                    });
        }
        idle();
        assertEquals(Arrays.asList(com.zenravel.mobyk.R.drawable.card_background, null, null), skins);
    }

    private List<String> connectorList(String connectorUid) throws Exception {
        run(action("core.routing.linkView", ",'viewUid':'sample_list','scope':'NEW','request':{'type':'CONNECTOR','connector':{'connectorUid':'"
                + connectorUid + "','connectorParams':[]}}"));
        // After linkView the list module is the body module, and the texts of its grid view are
        // what the connector returned.
        return AppLauncher.shownTexts(((GridController<?>) app.getBodyModule()).getBaseView());
    }

    @Test
    public void connectorListShowsTheStoresOfTheDrupalServer() throws Exception {
        // sessions is a private map of the stub server read through reflection, and comparing its
        // size before and after shows the connector call opened exactly one new session.
        Field f = server.getClass().getDeclaredField("sessions");
        f.setAccessible(true);
        Map<?, ?> sessions = (Map<?, ?>) f.get(server);
        int before = sessions.size();
        List<String> shown = connectorList("sample_stores");
        assertTrue(shown.toString(), shown.contains("Chillshack Paris"));
        assertEquals(before + 1, sessions.size());
    }

    @Test
    public void xmlConnectorsCarryTheirBasicOrWsseHeader() throws Exception {
        // The stub is stopped and nulled so this test's own server can bind the same port and
        // stopServer skips it.
        server.stop();
        server = null;
        final List<Headers> seen = new ArrayList<>();
        HttpServer local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        local.createContext("/j13d/menu", ex -> {
            // Each request's headers are kept in order: index 0 for the basic connector and index
            // 1 for the WSSE one.
            seen.add(ex.getRequestHeaders());
            // The same XML menu with two items answers both connectors, so both lists show the
            // same two titles.
            byte[] b = "<menu><item id=\"a1\"><title>Pizza</title></item><item id=\"a2\"><title>Salad</title></item></menu>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        local.start();
        try {
            assertEquals(Arrays.asList("Pizza", "Salad"), connectorList("sample_basic"));
            // The Basic header carries user and password joined by a colon and Base64-encoded.
            assertEquals("Basic " + java.util.Base64.getEncoder().encodeToString("chef:s3cret".getBytes(StandardCharsets.UTF_8)),
                    seen.get(0).getFirst("Authorization"));

            assertEquals(Arrays.asList("Pizza", "Salad"), connectorList("sample_wsse"));
            assertEquals("WSSE profile=\"UsernameToken\"", seen.get(1).getFirst("Authorization"));
            // X-WSSE carries username, digest, nonce and creation time, and the pattern captures
            // the digest, nonce and created values in groups 1 to 3.
            Matcher m = Pattern.compile("UsernameToken Username=\"chef\", PasswordDigest=\"(.+)\", Nonce=\"(.+)\", Created=\"(.+)\"")
                    .matcher(seen.get(1).getFirst("X-WSSE"));
            assertTrue(seen.get(1).getFirst("X-WSSE"), m.matches());
            // The digest is recomputed as Base64 of SHA-1 over the decoded nonce bytes, then the
            // created text, then the password, and it must equal the value the app sent.
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(java.util.Base64.getDecoder().decode(m.group(2)));
            sha1.update(m.group(3).getBytes(StandardCharsets.UTF_8));
            sha1.update("s3cret".getBytes(StandardCharsets.UTF_8));
            assertEquals(java.util.Base64.getEncoder().encodeToString(sha1.digest()), m.group(1));
        } finally {
            // A zero delay stops the local server at once, even when an assertion failed.
            local.stop(0);
        }
    }
}
