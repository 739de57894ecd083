/*
 * Tests the running app under Robolectric against a StubServer on port 8089. It drives the app
 * through footer clicks, scripts run through ActionProxy, launch and new intents, accelerometer
 * events and the push service, then checks the body module id and the texts on screen. Background
 * work gets real time through idle(), which alternates looper time with real sleeps. Raw
 * properties are changed in memory by reflection and reloaded in teardown, so each change lasts
 * only for its test.
 */
package com.zenravel.client.android.mobyk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.VideoView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.ShadowTopicMessaging;
import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.client.android.mobyk.services.push.fcm.MBKFirebaseMessagingService;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;
import com.zenravel.client.android.mobyk.utils.RawFileProperties;
import com.zenravel.delmazza.MainActivity;
import com.zenravel.host.AppLauncher;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import stubs.server.StubServer;

/** The program: navigation, settings screen, deep links, push and video, run from the started app. */
@RunWith(HostTestRunner.class)
public class ProgramJobsTest {

    private StubServer server;
    private RootControllerActivity activity;

    @Before
    public void startServer() throws Exception {
        // The fixed port matches the video URL used in
        // readVideoOpensThePlayerOrTheViewerOfItsFormat.
        server = StubServer.start(8089);
    }

    @After
    public void stopServer() {
        // Reloads the raw properties so values injected by setProperty do not carry over into the
        // next test.
        RawFileProperties.getInstance().loadRawProperties(RuntimeEnvironment.getApplication());
        server.stop();
    }

    /** Runs the looper and lets the background work run for real (SystemClock.sleep only moves Robolectric's clock). */
    private static void idle() throws InterruptedException {
        // Eight rounds of 250 ms looper time plus 50 ms of real sleep give 2 s of looper time and
        // about 400 ms of wall time.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    /** Launches the app's launcher activity with the given intent (AppLauncher.start() with a MAIN intent otherwise). */
    private void start(Intent intent) throws Exception {
        if (intent == null) {
            activity = (RootControllerActivity) AppLauncher.start();
            return;
        }
        // setup() runs create, start and resume; the five idle() calls that follow advance the
        // looper 10 s in all.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (int i = 0; i < 5; i++) {
            idle();
        }
    }

    /** Runs one script of instructions through ActionProxy, as a module trigger does. */
    private void run(String instructions) throws Exception {
        // Wraps the instructions in one script with uid and label "m". Every single quote becomes
        // a double quote, so the helpers can write JSON without escaping, and no value may contain
        // an apostrophe.
        JSONArray scripts = new JSONArray("[{\"uid\":\"m\",\"label\":\"m\",\"instructions\":[" + instructions.replace('\'', '"') + "]}]");
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy"))
                .executeScript(activity, MacroScriptVo.generateTriggetEventList(scripts), null, null);
        idle();
    }

    private static String action(String type, String fields) {
        // fields must start with a comma, e.g. action("core.routing.back", "") gives
        // {'action':{'@attributes':{'uid':'a-core.routing.back','type':'core.routing.back'}}}.
        return "{'action':{'@attributes':{'uid':'a-" + type + "','type':'" + type + "'}" + fields + "}}";
    }

    private static String plugin(String operation, String values) {
        return "{'plugin':{'uid':'p','label':'p','operation':'" + operation + "','values':{" + values + "}}}";
    }

    private static String staticPath(String value) {
        // The backslash-quote pairs become \" after the quote swap in run, so the value sits in
        // escaped quotes inside the JSON string.
        return "{'path':'static/string[\\'" + value + "\\']'}";
    }

    private void click(String uid) throws InterruptedException {
        // Views are found by a tag equal to the given uid.
        activity.getWindow().getDecorView().findViewWithTag(uid).performClick();
        idle();
    }

    private String shown() {
        return AppLauncher.shownTexts(activity.getWindow().getDecorView()).toString();
    }

    private void assertShows(String module, String text) {
        // Checks both which module is in the body and that the text appears among the shown texts.
        assertEquals(module, activity.getBodyModuleId());
        assertTrue(shown(), shown().contains(text));
    }

    private static void setProperty(String key, String value) throws Exception {
        RawFileProperties raw = RawFileProperties.getInstance();
        // Loads first so the map is filled, then writes into the private properties field; the
        // value lasts until stopServer reloads the file.
        raw.loadRawProperties(RuntimeEnvironment.getApplication());
        Field field = RawFileProperties.class.getDeclaredField("properties");
        field.setAccessible(true);
        ((Properties) field.get(raw)).setProperty(key, value);
    }

    private void newIntent(Intent intent) throws InterruptedException {
        // Delivers the intent straight to the running activity, as when the app is already open.
        activity.onNewIntent(intent);
        idle();
    }

    @Test
    public void footerSectionsLinkAndBack() throws Exception {
        start(null);
        assertShows("home", "Bienvenue chez Chillshack");
        click("footer-account");
        assertShows("account", "Connectez-vous pour suivre vos commandes");
        // The account section is footer index 5 and home is index 1.
        assertEquals(5, activity.getFooterModule().getActualIndex());
        run(action("core.routing.linkView", ",'viewUid':'detail_page'"));
        assertShows("detail_page", "Page de détail");
        // After one linkView, size(5) counts one entry for the account section's index.
        assertEquals(1, activity.getHistory().size(5));
        click("detail-page-back");
        assertShows("account", "Connectez-vous pour suivre vos commandes");
        click("footer-home");
        assertShows("home", "Bienvenue chez Chillshack");
        assertEquals(1, activity.getFooterModule().getActualIndex());
    }

    @Test
    public void sectionsKeepTheirOwnHistoryAndBackStopsAtTheRoot() throws Exception {
        start(null);
        click("footer-account");
        // back at the root of the account section leaves the account screen shown.
        run(action("core.routing.back", ""));
        assertShows("account", "Connectez-vous");
        run(action("core.routing.linkView", ",'viewUid':'detail_page'"));
        click("footer-home");
        // Switching to home leaves the account index with two entries.
        assertEquals(2, activity.getHistory().size(5));
        run(action("core.routing.back", ""));
        assertShows("home", "Bienvenue chez Chillshack");
        assertEquals(1, activity.getActualContextHistory());
    }

    @Test
    public void goHomeCommandsSelectTheDefaultFooterSection() throws Exception {
        start(null);
        // Three ways to go home: two plugin operations and an action with a customClass. Each
        // round first moves to the account section and a detail page, so the checks show that each
        // way resets both the body and the footer index.
        String[] goHome = {plugin("$appPlugin.GoToHomeCommand", ""), plugin("$appPlugin.SelectDefaultFooterIndex", ""),
                "{'action':{'@attributes':{'uid':'a-home','type':'delmazza.goToHome','customClass':'GoToHomeCommand'}}}"};
        for (String instruction : goHome) {
            click("footer-account");
            run(action("core.routing.linkView", ",'viewUid':'detail_page'"));
            run(instruction);
            assertShows("home", "Bienvenue chez Chillshack");
            assertEquals(instruction, 1, activity.getFooterModule().getActualIndex());
        }
    }

    private void shake() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A reading at rest and, after 200 ms of looper and real time, a strong reading of 100 on
        // every axis.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {100, 100, 100}).build());
    }

    private void addAccelerometer() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer so getDefaultSensor in shake finds one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @Test
    public void shakeOpensTheSettingsScreenWhenEnabled() throws Exception {
        setProperty("SETTINGS_SCREEN_ENABLED", "true");
        addAccelerometer();
        start(null);
        shake();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        List<String> texts = AppLauncher.shownTexts(settings.getWindow().getDecorView());
        // The settings screen is expected to show values from the app's configuration.
        assertTrue(texts.toString(), texts.contains("2576") && texts.contains("82ecace8-1c94-44a2-858a-eb8a69b9db4a"));
        assertTrue(texts.toString(), texts.contains("PROD") && texts.contains(settings.getPackageName()));
    }

    @Test
    public void shakingDoesNothingWhileTheSettingsScreenIsDisabled() throws Exception {
        addAccelerometer();
        start(null);
        shake();
        // SETTINGS_SCREEN_ENABLED is not set here, so no activity is expected to start.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deepLinkIntentRunsTheRouteScriptWithItsParameters() throws Exception {
        // The path segment 42 reaches the route script and is shown on store_link.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("chillshack://store/42")));
        assertShows("store_link", "42");
    }

    @Test
    public void linksOfARunningAppPushPathAndInternalDeeplink() throws Exception {
        start(null);
        newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("chillshack://account")));
        assertShows("account", "Connectez-vous");
        assertEquals(5, activity.getFooterModule().getActualIndex());
        // An unknown link falls back to the home screen.
        newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("chillshack://nowhere")));
        assertShows("home", "Bienvenue chez Chillshack");
        // The link can also come as a "path" extra instead of the intent data.
        newIntent(new Intent().putExtra("path", "chillshack://store/9"));
        assertShows("store_link", "9");
        run(plugin("$appPlugin.ExecuteInternalDeeplink", "'url':" + staticPath("chillshack://store/7")));
        assertShows("store_link", "7");
    }

    @Test
    public void firebaseDynamicLinkOpensItsDeepLink() throws Exception {
        // The link parameter URL-decodes to the app-scheme link store/5, which is the one expected
        // to open.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://chillshack.page.link/?link=chillshack%3A%2F%2Fstore%2F5")));
        assertShows("store_link", "5");
    }

    @Test
    public void pushShowsTheNotificationAndTheInAppAlertThatOpensItsPath() throws Exception {
        start(null);
        MBKFirebaseMessagingService service = Robolectric.buildService(MBKFirebaseMessagingService.class).create().get();
        // The nid value 12 is read back below as the notification id.
        service.onMessageReceived(new RemoteMessage.Builder("chillshack@fcm.googleapis.com").addData("nid", "12")
                .addData("title", "Promo").addData("body", "Burger offert").addData("path", "chillshack://store/3").build());
        idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(12);
        assertEquals("Promo", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Burger offert", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap intent carries the path extra, like the intent used in
        // linksOfARunningAppPushPathAndInternalDeeplink.
        assertEquals("chillshack://store/3", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("path"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Promo", shadowOf(alert).getTitle().toString());
        assertEquals("Burger offert", shadowOf(alert).getMessage().toString());
        // The alert's positive button is expected to open the pushed path.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertShows("store_link", "3");
    }

    /**
     * Swaps FirebaseMessaging for ShadowTopicMessaging and instruments the
     * com.google.firebase.messaging package so that shadow takes effect.
     */
    @Test
    @Config(shadows = ShadowTopicMessaging.class, instrumentedPackages = "com.google.firebase.messaging")
    public void newTokenIsSavedAndSubscribesToTheTopicOfThePushMode() throws Exception {
        start(null);
        MBKFirebaseMessagingService service = Robolectric.buildService(MBKFirebaseMessagingService.class).create().get();
        // The list is static and may already hold topics from start, so it is cleared before the
        // calls being checked.
        ShadowTopicMessaging.TOPICS.clear();
        // One token per PUSH_MODE value, so the saved token is the one from the last mode.
        for (String mode : new String[] {"PROD", "DEV", "MOBYVIEWER"}) {
            setProperty("PUSH_MODE", mode);
            service.onNewToken("token-" + mode);
        }
        assertEquals("token-MOBYVIEWER", PreferenceUtils.getPushToken(activity));
        assertTrue(PreferenceUtils.getPushTokenIsUpdated(activity));
        // Three calls give exactly three topics, one per mode, in the order PROD, DEV, MOBYVIEWER.
        assertEquals("[ALL, DEV_ALL, APPID_2576]", ShadowTopicMessaging.TOPICS.toString());
    }

    @Test
    public void readVideoOpensThePlayerOrTheViewerOfItsFormat() throws Exception {
        start(null);
        // Format 1 opens VideoPlayerActivity, whose first child is expected to be a VideoView
        // playing the URL.
        run(action("core.action.readVideo", ",'format':1,'linkPath':" + staticPath("http://localhost:8089/video/menu.mp4")));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = (VideoView) ((android.view.ViewGroup) player.layout).getChildAt(0);
        assertEquals("http://localhost:8089/video/menu.mp4", shadowOf(video).getVideoURIString());
        // Format 0 is expected to start an ACTION_VIEW intent with the link as its data.
        run(action("core.action.readVideo", ",'format':0,'linkPath':" + staticPath("https://youtu.be/chill")));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://youtu.be/chill", intent.getDataString());
    }
}
