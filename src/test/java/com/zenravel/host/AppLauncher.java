package com.zenravel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenravel.HostTestRunner;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * The host's part of a start (README): starts the stub server, launches the manifest's launcher activity in Robolectric,
 * drives the main looper, prints the texts of the shown views and writes target/screen.png. Run it by name (-Dtest=AppLauncher).
 */
@RunWith(HostTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 8089));
        try {
            Activity activity = start();
            for (String text : shownTexts(activity.getWindow().getDecorView())) {
                System.out.println(text);
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("screen.png", "target/screen.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Points the Firebase stand-in at a copy of stubs/firebase-db.json whose api_versions has the given entry, until the property "firebase.database.file" is cleared. */
    public static void useApiVersions(String key, Object value) throws Exception {
        org.json.JSONObject firebase = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/firebase-db.json")), "UTF-8"));
        firebase.getJSONObject("api_versions").put(key, value);
        java.io.File file = java.io.File.createTempFile("api-versions", ".json");
        java.nio.file.Files.write(file.toPath(), firebase.toString().getBytes("UTF-8"));
        System.setProperty("firebase.database.file", file.getPath());
    }

    /** Starts the launcher activity of the manifest and lets the main looper and the background work run for a while. */
    public static Activity start() throws Exception {
        return startController().get();
    }

    /** Starts the launcher activity as {@link #start()} does; its controller turns the screen ({@code recreate()}) as a rotation does. */
    public static org.robolectric.android.controller.ActivityController<? extends Activity> startController() throws Exception {
        // each start is a new process of the app: no carts or sessions of an earlier start of this JVM (the stub server restarts too)
        org.robolectric.util.ReflectionHelpers.setStaticField(CommerceCenter.class, "commerceCenterInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.zenravel.application.context.AddressSelectedOnLandingContext.class, "lastAddress", null);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> activity = Robolectric.buildActivity(launcher, main).setup();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            Thread.sleep(50);
        }
        return activity;
    }

    /** Chooses a store and one of the shipping types of the Firebase data, as the app's store and shipping pickers do. */
    public static void chooseStore(RootControllerActivity context, String storeId, int shippingType) throws Exception {
        final ShippingType[] chosen = new ShippingType[1];
        DatabaseManager.getInstance().getShippingType(context, new IDatabaseManager.ICallbackRequest<List<ShippingType>>() {
            @Override
            public void success(List<ShippingType> types) {
                chosen[0] = types.get(shippingType);
            }

            @Override
            public void failed(Throwable e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        CommerceCenter.getInstance().updateRestaurant(context, storeId);
        CommerceCenter.getInstance().updateShippingType(context, chosen[0]);
    }

    /** The texts of the shown TextViews, in view order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the shown view that has the given text (or its first clickable parent), as a user does, and lets the app answer. */
    public static void click(Activity activity, String text) throws Exception {
        clickIn(activity.getWindow().getDecorView(), text);
    }

    /** The shown TextView with the given text under view, or null. */
    public static View shownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the given type in the tree under view (view itself included), or null. */
    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view with the given text under root (a dialog's view, say), or its first clickable parent, once it is shown, and lets the app answer. */
    public static void clickIn(View root, String text) throws Exception {
        waitUntil(() -> shownText(root, text) != null);
        View view = shownText(root, text);
        if (view == null) {
            throw new AssertionError("no shown view \"" + text + "\" in " + shownTexts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        answer();
    }

    /** Types the text into the shown input field with the given element tag (focused first, as a user's tap does) and lets the app answer. */
    public static void type(Activity activity, String tag, String text) throws Exception {
        TextView field = (TextView) activity.getWindow().getDecorView().findViewWithTag(tag);
        field.requestFocus();
        field.setText(text);
        answer();
    }

    /** Lets the main looper and the background work run for two seconds of app time. */
    private static void answer() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Types the values into the shown input fields, in view order, as a user does. */
    public static void typeIn(Activity activity, String... values) {
        List<android.widget.EditText> fields = new ArrayList<>();
        shownFields(activity.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
    }

    private static void shownFields(View view, List<android.widget.EditText> fields) {
        if (view.isShown() && view instanceof android.widget.EditText) {
            fields.add((android.widget.EditText) view);
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownFields(((ViewGroup) view).getChildAt(i), fields);
        }
    }

    /** The menu of store 1 for pickup, opened from the start as a user does: Restaurants, À emporter, the store, Voir la carte. */
    public static void openStoreMenu(Activity activity) throws Exception {
        click(activity, "Restaurants");
        click(activity, "À emporter");
        click(activity, "Chillshack Paris");
        click(activity, "Voir la carte");
        waitForText(activity, "Classic burger");
    }

    /** Logs in from the footer's account page (its "Se connecter" page), as a user does. */
    public static void logInFromAccount(Activity activity, String login, String password) throws Exception {
        click(activity, "Mon compte");
        click(activity, "Se connecter");
        typeIn(activity, login, password);
        click(activity, "Se connecter");
        waitForText(activity, "Mes commandes");
    }

    /** Lets the app run (the looper and the background work) until a view with the text is shown, at most ~30 s. */
    public static void waitForText(Activity activity, String text) throws Exception {
        waitUntil(() -> shownText(activity.getWindow().getDecorView(), text) != null);
    }

    /** Lets the app run (the looper and the background work) until its body shows the page of the given uid, at most ~30 s. */
    public static void waitForPage(MobyKActivity activity, String uid) throws Exception {
        waitUntil(() -> uid.equals(activity.getBodyModule().getModule().getUid()));
    }

    /** The message of the alert dialog the app shows, once it is shown (a new one after a tapped one); its OK is tapped, as a user does. */
    public static String dismissAlert() throws Exception {
        waitUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(alert).getMessage().toString();
        clickIn(alert.getWindow().getDecorView(), "OK");
        return message;
    }

    /** Lets the app run (the looper and the background work) until the condition holds, at most ~30 s. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** An order the customer placed on the stub server (one burger of store 1 to pick up at its first time, paid on site): its id. */
    public static String placeOrder(String login, String password) throws Exception {
        com.google.gson.JsonObject session = stubCall("POST", "user/login", "username=" + login + "&password=" + password, null, null);
        String cookie = session.get("session_name").getAsString() + "=" + session.get("sessid").getAsString();
        String token = session.get("token").getAsString();
        String id = stubCall("POST", "mbv_cart_item", "form[0][id]=1", cookie, token).getAsJsonObject("order").get("order_id").getAsString();
        String time = null;   // the first time the checkout takes, today or on the next days (whatever the hour)
        for (com.google.gson.JsonElement day : stubCall("GET", "mbv_restaurant/1/timeslots?ship_type=pickup", null, null, null).getAsJsonArray("dayslots")) {
            com.google.gson.JsonArray slots = day.getAsJsonObject().getAsJsonObject("states").getAsJsonObject("checkout").getAsJsonArray("slots");
            if (slots.size() > 0) {
                time = slots.get(0).getAsJsonObject().get("date").getAsString();
                break;
            }
        }
        stubCall("POST", "mbv_cart/" + id + "/checkout", "pickup_time=" + time.replace("+", "%2B") + "&payment_type=onsite", cookie, token);
        return id;
    }

    /** The events the FirebaseAnalytics stand-in logged, each with the values of the given keys. */
    public static List<String> tracked(android.content.Context app, String... keys) {
        List<String> out = new ArrayList<>();
        for (android.util.Pair<String, android.os.Bundle> e : com.google.firebase.analytics.FirebaseAnalytics.getInstance(app).getEvents()) {
            StringBuilder line = new StringBuilder(e.first);
            for (String k : keys) if (e.second.containsKey(k)) line.append(' ').append(e.second.get(k));
            out.add(line.toString());
        }
        return out;
    }

    /** The stub's Drupal JSON answer to a call made with a session's cookie and CSRF token (either may be null). */
    public static com.google.gson.JsonObject stubCall(String method, String path, String form, String cookie, String token) throws Exception {
        return com.google.gson.JsonParser.parseString(stubPage(method, "http://localhost:8089/drupal/" + path, form, cookie, token)).getAsJsonObject();
    }

    /** The stub server's answer (an error's too) to a call of url made with a session's cookie and CSRF token (either may be null). */
    public static String stubPage(String method, String url, String form, String cookie, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (token != null) {
            c.setRequestProperty("X-CSRF-Token", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The row at index of the list shown in the element tagged tag on the activity's page, laid out as on a phone screen, once the page shows it (a loaded machine answers late). */
    public static View row(MobyKActivity activity, String tag, int index) throws Exception {
        waitUntil(() -> laidOutRow(activity, tag, index) != null);
        return laidOutRow(activity, tag, index);
    }

    private static View laidOutRow(MobyKActivity activity, String tag, int index) {
        androidx.recyclerview.widget.RecyclerView list = find(activity.getBodyModule().getBaseView().findViewWithTag(tag), androidx.recyclerview.widget.RecyclerView.class);
        if (list == null) {
            return null;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(index);
    }
}
