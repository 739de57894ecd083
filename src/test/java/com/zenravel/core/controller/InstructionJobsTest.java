/*
 * Runs instruction scripts of the core.routing, core.action, core.tracking and core.context kinds
 * through the app's ActionProxy, as a module trigger would. Each test starts a stub server on port
 * 8089 and launches the app. Helpers build script JSON text in single-quoted form, and run
 * executes it and then pumps the main looper. Assertions read context values, started intents,
 * dialogs, notifications, log lines or the stub server's HTTP answers. stopServer unregisters the
 * proxy and stops the server after every test.
 */
package com.zenravel.core.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.host.AppLauncher;
import com.zenravel.host.HostMediaStore;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** core.routing / core.action / core.tracking actions and core.context operations, run from the started app. */
@RunWith(HostTestRunner.class)
public class InstructionJobsTest {

    private StubServer server;
    private MobyKActivity activity;

    @Before
    public void startApp() throws Exception {
        // Port 8089 is fixed because the http() calls below address the stub at that port.
        server = StubServer.start(8089);
        activity = (MobyKActivity) AppLauncher.start();
    }

    @After
    public void stopServer() {
        // The facade is a singleton reached through getInstance, so the registered ActionProxy
        // would otherwise outlive this test.
        CustomContextApiFacade.getInstance().removeProxy("ActionProxy");
        server.stop();
    }

    /** Runs one script of the given instructions through ActionProxy, as a module trigger does (event: the trigger's parameters). */
    private void run(Map<String, Object> event, String... instructions) throws Exception {
        // The instructions become one script with uid "m". org.json accepts the single-quoted keys
        // and strings used throughout these helpers.
        JSONArray scripts = new JSONArray("[{'uid':'m','label':'m','instructions':[" + String.join(",", instructions) + "]}]");
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy"))
                .executeScript(activity, MacroScriptVo.generateTriggetEventList(scripts), event, null);
        // The script's work continues on the looper and other threads, so the test idles before
        // any assertion.
        idle();
    }

    private static void idle() throws InterruptedException {
        // Twelve rounds give 3 s of looper time (12 × 250 ms) and 1.2 s of real sleep, so both
        // posted tasks and background threads such as stub server calls can finish.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
    }

    private static String action(String type, String fields) {
        // For example, action("x", "") gives {'action':{'@attributes':{'uid':'a-x','type':'x'}}};
        // fields must start with a comma since they follow the attributes.
        return "{'action':{'@attributes':{'uid':'a-" + type + "','type':'" + type + "'}" + fields + "}}";
    }

    private static String s(String value) {
        // The Java literal yields backslash-quote, which the JSON parser turns into a plain quote:
        // s("Bonjour") ends up as the path static/string["Bonjour"].
        return "static/string[\\\"" + value + "\\\"]";
    }

    private static String text(String name, String value) {
        // Starts with a comma so it can be appended after the attributes or another field.
        return ",'" + name + "':{'path':'" + s(value) + "'}";
    }

    /** An onSuccess / onFail trigger that writes the given text in context sample_text. */
    private static String onResult(String ok, String ko) {
        // Each trigger writes its own text into sample_text, so reading sample_text tells which of
        // onSuccess or onFail ran.
        return ",'triggers':{'onSuccess':[{'uid':'s','label':'s','instructions':[" + put("sample_text", s(ok))
                + "]}],'onFail':[{'uid':'f','label':'f','instructions':[" + put("sample_text", s(ko)) + "]}]}";
    }

    private static String context(String operation, String variable, String execute) {
        return context(operation, variable, execute, "");
    }

    private static String context(String operation, String variable, String execute, String triggers) {
        // execute holds extra operation fields starting with a comma, and triggers is appended
        // after the execute object, so either may be empty.
        return "{'context':{'uid':'c-" + operation + "','label':'c','variable':'context/" + variable + "','execute':{'operation':'core.context."
                + operation + "'" + execute + "}" + triggers + "}}";
    }

    private static String put(String variable, String path) {
        // path is inserted as is, so it can be a static string from s() or another path such as
        // event/Nantes.
        return context("put", variable, ",'valuePath':{'path':'" + path + "'}");
    }

    private Object ctx(String name) throws Exception {
        return ContextUtils.getValueInContext(activity.getContentAccessor(), name);
    }

    private Intent chosen() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next one.
        // The chooser is checked and its wrapped target intent returned.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void showActionsModule() throws Exception {
        // Shows the sample_actions module first; the dispatched-event and image-picker tests rely
        // on its elements and triggers being on screen.
        run(null, action("core.routing.linkView", ",'viewUid':'sample_actions'"));
    }

    // ---- core.routing.alert / notification / dispatchEvent

    @Test
    public void alertShowsMessageAndItsButtonsRunTheActionTriggers() throws Exception {
        String alert = action("core.routing.alert", text("titlePath", "Titre") + text("commentPath", "Bonjour")
                + text("cancelLabelPath", "Annuler") + onResult("ok", "ko"));
        run(null, alert);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bonjour", shadowOf(dialog).getMessage().toString());
        // The positive button runs onSuccess, writing "ok".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("ok", ctx("sample_text"));

        run(null, alert);
        // The negative button runs onFail, writing "ko".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("ko", ctx("sample_text"));

        run(null, action("core.routing.alert", text("commentPath", "Bonjour") + onResult("ok", "dismissed")));
        // This alert has no cancel label, and cancelling it still runs onFail.
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // Back closes it as its cancel button does
        idle();
        assertEquals("dismissed", ctx("sample_text"));
    }

    @Test
    public void notificationIsPostedWithTitleAndMessage() throws Exception {
        run(null, action("core.routing.notification", text("titlePath", "Commande") + text("commentPath", "Votre commande est prête")));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first posted notification, which is the only one in a fresh app.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Commande", shadowOf(notification).getContentTitle().toString());
        assertEquals("Votre commande est prête", shadowOf(notification).getContentText().toString());
        assertNotNull("posted on a channel (Android 8+)", manager.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void dispatchedEventRunsTheTriggerOfTheShownModule() throws Exception {
        showActionsModule();
        // The shown module's trigger for b.dispatched puts the message value on screen, which the
        // assertion finds among the shown texts.
        run(null, action("core.routing.dispatchEvent", ",'event':'b.dispatched','values':{'message':{'path':'" + s("Evenement recu") + "'}}"));
        assertTrue(AppLauncher.shownTexts(activity.getWindow().getDecorView()).contains("Evenement recu"));
    }

    // ---- core.action.openWebsite / callPhone / sendEmail / share

    @Test
    public void openWebsiteStartsAViewIntentAndFailsOnARelativeLink() throws Exception {
        run(null, action("core.action.openWebsite", text("linkPath", "https://example.com/menu")));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/menu", intent.getDataString());

        // A relative link starts no activity and runs onFail.
        run(null, action("core.action.openWebsite", text("linkPath", "menu.html") + onResult("ok", "ko")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("ko", ctx("sample_text"));
    }

    @Test
    public void callPhoneCallsTheNumberOnceThePermissionIsGranted() throws Exception {
        // Without CALL_PHONE granted, no call intent is started and onFail runs.
        run(null, action("core.action.callPhone", text("linkPath", "01 42-00-00-00") + onResult("ok", "ko")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("ko", ctx("sample_text"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        run(null, action("core.action.callPhone", text("linkPath", "01 42-00-00-00") + onResult("ok", "ko")));
        assertEquals("ok", ctx("sample_text"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Spaces and dashes are gone from the number: "01 42-00-00-00" becomes tel:0142000000.
        assertEquals("tel:0142000000", call.getDataString());
    }

    @Test
    public void sendEmailAndShareOpenAChooser() throws Exception {
        run(null, action("core.action.sendEmail", text("linkPath", "paris@example.com") + text("titlePath", "Question") + text("commentPath", "Bonjour")));
        Intent mail = chosen();
        assertEquals("paris@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Question", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        run(null, action("core.action.share", ",'shareType':1" + text("linkPath", "https://example.com/burger") + text("commentPath", "Miam")));
        // shareType 1 joins the comment and the link with a newline.
        assertEquals("Miam\nhttps://example.com/burger", chosen().getStringExtra(Intent.EXTRA_TEXT));

        run(null, action("core.action.share", ",'shareType':2" + text("commentPath", "Essayez")));
        // shareType 2 appends a store link built from the app's package name to the comment.
        assertEquals("Essayez\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName(), chosen().getStringExtra(Intent.EXTRA_TEXT));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Uploads a 40×30 PNG to the stub as a form body, with the base64 data URL-encoded since
        // it may contain + and /. The JSON answer carries the new media's uid.
        String upload = new String(http("http://localhost:8089/mobyk/collect/media/upload", "mimeType=image/png&name=burger.png&data="
                + java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(png.toByteArray()), "UTF-8")), "UTF-8");
        // Registers a MediaStore provider so the shared image can be written and read back through
        // the content resolver.
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
        // The regex keeps only the digits of the "uid" value in the upload answer, which becomes
        // the mediaPath of the shareType 3 share.
        run(null, action("core.action.share", ",'shareType':3" + text("mediaPath", upload.replaceAll(".*\"uid\":\"(\\d+)\".*", "$1")) + text("commentPath", "Mon burger")));
        Intent image = chosen();
        assertEquals("Mon burger", image.getStringExtra(Intent.EXTRA_TEXT));
        Uri stored = image.getParcelableExtra(Intent.EXTRA_STREAM);
        // A width of 40 shows the shared stream is the uploaded 40×30 bitmap.
        assertEquals(40, android.graphics.BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stored)).getWidth());
    }

    // ---- core.action.imagePicker and the media upload

    /** Picks a photo from the gallery for an imagePicker action with the given storage, and returns the picked media's uid. */
    private String pickPhoto(String storage, int result) throws Exception {
        showActionsModule();
        run(null, action("core.action.imagePicker", ",'elementUid':'b-actions-image','preview':'thumbnail','storage':'" + storage
                + "','storageVariable':'context/sample_photo'" + onResult("uploaded", "failed")));
        // Picks the second item of the source dialog the action shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No system prompt answers in the test, so the permissions are granted and the result is
        // delivered to the activity directly.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Reading the picked content URI returns these PNG bytes, standing for the gallery photo.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // The result code chooses the path: RESULT_OK continues to storage, RESULT_CANCELED runs
        // onFail.
        shadowOf(activity).receiveResult(pick, result, new Intent().setData(photo));
        idle();
        return (String) ctx("sample_media");
    }

    /**
     * With a body the request is sent as a POST, since setDoOutput switches HttpURLConnection to
     * POST; without one it is a GET. Any status other than 200 fails the test.
     */
    private static byte[] http(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; each chunk is copied
            // whole into the output.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void pickedPhotoIsUploadedToMobyK() throws Exception {
        String uid = pickPhoto("MOBYK", Activity.RESULT_OK);
        assertEquals("uploaded", ctx("sample_text"));
        // The first byte of the media fetched back from the stub by uid is compared.
        assertEquals((byte) 0xFF, http("http://localhost:8089/mobyk/media/" + uid, null)[0]);
    }

    @Test
    public void pickedPhotoIsUploadedToTheDrupalFileService() throws Exception {
        String fid = pickPhoto("DRUPAL", Activity.RESULT_OK);
        assertTrue(new String(http("http://localhost:8089/drupal/file/" + fid, null), "UTF-8").contains("image/jpeg"));
    }

    @Test
    public void pickedPhotoIsSavedLocallyAndACancelledPickFails() throws Exception {
        pickPhoto("LOCAL", Activity.RESULT_OK);
        assertTrue(String.valueOf(ctx("sample_photo")).startsWith("file://"));

        // A cancelled pick writes "failed" through onFail.
        pickPhoto("MOBYK", Activity.RESULT_CANCELED);
        assertEquals("failed", ctx("sample_text"));
    }

    // ---- core.tracking.sendEvent

    @Test
    public void trackingEventIsSentToTheTrackerOfTrackersJson() throws Exception {
        // The list also names an uid "unknown"; the test only checks that the GATracker logged the
        // event.
        run(null, action("core.tracking.sendEvent", ",'trackersUid':['ga','unknown']" + text("categoryPath", "commande")
                + text("actionPath", "valider") + text("titlePath", "panier")));
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GATracker")) {
            // |= keeps sent true once any log line matches, whatever lines follow.
            sent |= item.msg.equals("[sendEvent] id:UA-00000000-0, category : commande, action: valider, label: panier");
        }
        assertTrue(sent);
    }

    // ---- core.context.* operations (ContextProxy, app/config/context.json)

    private static Map<String, Object> entities(String... names) throws Exception {
        // Each name becomes an entity of family 1 with uid name and fields 1 and 2 both valued
        // name, stored in the event map under name so the path event/<name> reaches it.
        Map<String, Object> event = new HashMap<>();
        for (String name : names) {
            event.put(name, new MobytVo(new JSONObject("{'mobyt':{'@uid':'" + name + "','@famId':1,'mobytFields':[{'mobytField':{'@uid':1,'value':'"
                    + name + "'}},{'mobytField':{'@uid':2,'value':'" + name + "'}}]}}")));
        }
        return event;
    }

    @Test
    public void putAndClearUpdateTheContextAndTheScreen() throws Exception {
        showActionsModule();
        // The put must show on screen, so the module shown first has an element bound to
        // sample_text.
        run(null, put("sample_text", s("Bonjour")));
        assertTrue(AppLauncher.shownTexts(activity.getWindow().getDecorView()).contains("Bonjour"));
        run(null, context("clear", "sample_text", ""));
        assertNull(ctx("sample_text"));
    }

    @Test
    public void itemOperationsKeepTheEntitiesByKey() throws Exception {
        // Two putItem instructions in one script fill the map sample_items with two entries, one
        // per entity key.
        run(entities("Paris", "Lyon"), context("putItem", "sample_items", ",'valuePath':{'path':'event/Paris'}"),
                context("putItem", "sample_items", ",'valuePath':{'path':'event/Lyon'}"));
        assertEquals(2, ContextUtils.getMapEntitiesInContextByName(activity.getContentAccessor(), "sample_items").size());

        // Removes the Paris entry, then copies the Lyon entry into sample_item; alias #2 reads
        // field 2, valued "Lyon".
        run(null, context("removeItem", "sample_items", ",'valuePath':{'path':'" + s("Paris") + "'}"),
                context("getItem", "sample_items", ",'valuePath':'" + s("Lyon") + "','entityPath':'context/sample_item'"));
        assertEquals(1, ContextUtils.getMapEntitiesInContextByName(activity.getContentAccessor(), "sample_items").size());
        assertEquals("Lyon", ContextUtils.getEntityInContextByName(activity.getContentAccessor(), "sample_item").getStringContentByAlias("#2"));

        String onFail = ",'triggers':{'onFail':[{'uid':'f','label':'f','instructions':[" + put("sample_text", s("absent")) + "]}]}";
        // Paris was removed, so getItem fails and its onFail writes "absent".
        run(null, context("getItem", "sample_items", ",'valuePath':'" + s("Paris") + "','entityPath':'context/sample_item'", onFail));
        assertEquals("absent", ctx("sample_text"));
        // keyPath ./#2 targets field 2 of sample_item itself, replacing "Lyon" with "Lyon 2e".
        run(null, context("updateItem", "sample_item", ",'mappings':[{'keyPath':'./#2','valuePath':{'path':'" + s("Lyon 2e") + "'}}]"));
        assertEquals("Lyon 2e", ContextUtils.getEntityInContextByName(activity.getContentAccessor(), "sample_item").getStringContentByAlias("#2"));
    }

    @Test
    public void requestPostsTheContextEntityToMobyK() throws Exception {
        // Puts the Nantes entity into sample_item, posts it to the platform, and on success copies
        // event/entity_uid into sample_text.
        run(entities("Nantes"), put("sample_item", "event/Nantes"),
                "{'context':{'uid':'c-request','label':'c','variable':'context/sample_item','execute':{'operation':'core.context.request','method':'post',"
                        + "'request':{'type':'PLATFORM'}},'triggers':{'onSuccess':[{'uid':'s','label':'s','instructions':[" + put("sample_text", "event/entity_uid")
                        + "]}]}}}");
        // Searches the stub under conUid fam_1, matching the entity's family 1. The answer must
        // hold the uid the request returned and the Nantes value.
        String found = new String(http("http://localhost:8089/mobyk/connector/search", "{\"request\":{\"conUid\":\"fam_1\"}}"), "UTF-8");
        assertTrue(found, found.contains("\"@uid\":\"" + ctx("sample_text") + "\"") && found.contains("Nantes"));
    }
}
