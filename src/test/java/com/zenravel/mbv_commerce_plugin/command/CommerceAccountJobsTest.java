/*
 * Drives the started app end to end: the @Before method gives each test a fresh stub server and
 * launcher activity, and @After stops the server. The tests act in three ways: tapping and typing
 * through AppLauncher, running one-instruction macros through the ActionProxy with run, and
 * calling the stub's Drupal endpoints directly with post. Results are checked in the shown texts,
 * in the app's context values read by context, and in the stub server's own records, which
 * recorded and field reach by reflection through its "commerce" object. Only one test registers on
 * the EventBus, and only around the steps that should send offer messages.
 */
package com.zenravel.mbv_commerce_plugin.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.zenravel.HostTestRunner;
import com.zenravel.application.entity.MesOffresData;
import com.zenravel.application.entity.OffreMessage;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.core.ui.view.element.ComboBoxElementView;
import com.zenravel.core.ui.view.element.DatePickerElementView;
import com.zenravel.delmazza.MainActivity;
import com.zenravel.delmazza.fragment.AppRestaurantPopupFragment;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.host.AppLauncher;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** Offers, the account page and sponsorship, booking and incident report, the API version check, from the started app. */
@RunWith(HostTestRunner.class)
public class CommerceAccountJobsTest {

    private StubServer server;
    /**
     * The deep-link tests reassign this to the activity they build, so later calls to run and
     * context act on that new activity.
     */
    private RootControllerActivity app;

    @Before
    public void startApp() throws Exception {
        server = StubServer.start(8089);
        app = (RootControllerActivity) AppLauncher.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs instructions (JSON with ' for ") as one macro through ActionProxy; the event map holds given objects and the results. */
    private Map<String, Object> run(String instructions, Object... event) throws Exception {
        // The instructions are wrapped as the single script "m". org.json accepts single-quoted
        // strings, which is why ' can stand for ". run("") thus yields an empty instruction list,
        // used only to let the app run for a while.
        JSONArray scripts = new JSONArray("[{'uid':'m','label':'m','instructions':[" + instructions + "]}]");
        Map<String, Object> events = new HashMap<>();
        // Arguments come as name/value pairs. An odd count makes event[i + 1] throw, and a name
        // that is not a String fails the cast.
        for (int i = 0; i < event.length; i += 2) events.put((String) event[i], event[i + 1]);
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy"))
                .executeScript((IMobyContext) app, MacroScriptVo.generateTriggetEventList(scripts), events, null);
        // 12 rounds of 250 ms give 3 s of looper time, plus 600 ms of real sleep for background
        // threads. Answers that come later are not waited for, hence the extra waitUntil after the
        // GetCart2 call.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        // This is the same map the script was given, so results it writes (such as "cart") stay
        // visible to the caller even if they arrive after run returns.
        return events;
    }

    private static String plugin(String operation, String values) {
        // For example, plugin("mbv_commerce_plugin.GetCart2", "") gives
        // {'plugin':{'uid':'p','label':'p','operation':'mbv_commerce_plugin.GetCart2','values':{}}}.
        return "{'plugin':{'uid':'p','label':'p','operation':'" + operation + "','values':{" + values + "}}}";
    }

    /**
     * Filled by onOffer only while this test instance is registered on the default EventBus.
     */
    private final List<String> messages = new ArrayList<>();

    @Subscribe
    public void onOffer(OffreMessage m) {
        messages.add(m.getMessage());
    }

    private Object context(String name) throws Exception {
        return ContextUtils.getValueInContext(app.getContentAccessor(), name);
    }

    @SuppressWarnings("unchecked")
    private List<JsonObject> recorded(String list) throws Exception {
        // Two reflective steps: first the server's "commerce" field, then the named list on it,
        // such as "bookings" or "incidents". The list returned is the server's own object, so its
        // size follows new records.
        return (List<JsonObject>) field(field(server, "commerce"), list);
    }

    /** A field of the stub server's records. */
    private static Object field(Object of, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    @Test
    public void theCartShowsTheLaunchDiscountOnceThenTheLoggedInUsersOffersWithTheirMessage() throws Exception {
        AppLauncher.openStoreMenu(app);
        AppLauncher.click(app, "Veggie burger");
        AppLauncher.click(app, "Ajouter au panier");
        AppLauncher.click(app, "Panier");
        // The empty macro only gives the cart page 3 s in which to open its popup.
        run("");
        DialogFragment popup = (DialogFragment) app.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(popup instanceof AppRestaurantPopupFragment);
        assertEquals("-10 % sur votre première commande", ((Discount) ContextUtils.getEntityInContextByName(app.getContentAccessor(), "first_order_discount")).getLabel());
        assertFalse("no offers before logging in", AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("Mes offres"));
        popup.dismiss();

        AppLauncher.logInFromAccount(app, "demo", "demo1234");
        // Registered only now, so the collected messages are the ones sent for the logged-in
        // user's cart and offers.
        EventBus.getDefault().register(this);
        AppLauncher.click(app, "Panier");
        run("");
        // On the second cart visit, no fragment tagged "dialog" may exist.
        assertNull("the launch discount is offered once", app.getSupportFragmentManager().findFragmentByTag("dialog"));
        AppLauncher.click(app, "Mes offres");
        run("");
        EventBus.getDefault().unregister(this);
        assertEquals("offers", app.getBodyModule().getModule().getUid());
        List<String> shown = AppLauncher.shownTexts(app.getBodyModule().getBaseView());
        assertTrue(shown.toString(), shown.contains("-10 % sur votre première commande"));
        assertEquals(2, app.getBodyModule().getEntities().getCurrentEntities().size()); // the private sponsorship discounts are not listed
        // The toString of a one-element list, compared exactly, including the newline and its
        // surrounding spaces.
        assertEquals("[Nouvelle offre \n pour vous !]", messages.toString());
    }

    @Test
    public void accountPageSponsorshipDeepLinkAndInviteFriends() throws Exception {
        AppLauncher.logInFromAccount(app, "demo", "demo1234");
        assertTrue(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("et bénéficiez d'avantages"));
        AppLauncher.click(app, "Inviter des amis");
        AppLauncher.click(app, "Partager mon lien");
        // the account page's sponsorship link carries the logged-in user's Drupal uid (demo is 1)
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The link uses the same host and port as the base URL of the stub's Drupal.
        assertEquals("Utiliser http://localhost:8089/drupal/referral/PARRAIN1", share.getStringExtra(Intent.EXTRA_TEXT));

        // a sponsor's link opens the app: its code is kept for the next order
        app = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("chillshack://referral/PARRAIN2"))).setup().get();
        // The deep-link activity gets 3 s to store the code and its discount in its context.
        run("");
        assertEquals("PARRAIN2", context("deeplink_promo_code"));
        assertNotNull(context("deeplink_discount_saved"));
    }

    @Test
    public void sponsorshipDeepLinkAppliesTheSponsorCodeToTheLoggedInUsersCart() throws Exception {
        AppLauncher.logInFromAccount(app, "demo", "demo1234");
        // Store "1" with the shipping type at index 1 of the list read from the Firebase data.
        AppLauncher.chooseStore(app, "1", 1);
        Map<String, Object> cart = run(plugin("mbv_commerce_plugin.GetCart2", ""));
        AppLauncher.waitUntil(() -> cart.get("cart") != null);   // its answer, however loaded the machine
        String order = ((Cart) cart.get("cart")).getStringOrderId();
        // A second session for demo outside the app, so that the item is added straight on the
        // server, behind the app's back.
        JsonObject session = post("user/login", "username=demo&password=demo1234", null);
        String cookie = session.get("session_name").getAsString() + "=" + session.get("sessid").getAsString();
        // Adds two of item 1 to the app's order; the RefreshCartCommand below makes the app reload
        // the changed cart.
        post("mbv_cart_item", "order_id=" + order + "&form[0][id]=1&form[0][quantity]=2", cookie);
        run(plugin("mbv_commerce_plugin.RefreshCartCommand", ""));

        // The referral link is opened while logged in with a cart, so the code is expected to land
        // on that order rather than stay in context.
        app = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("chillshack://referral/PARRAIN3"))).setup().get();
        // The stub keys orders by Integer, so the string id is converted first. The coupons list
        // is read once here and then polled live.
        Object placed = ((Map<?, ?>) field(field(server, "commerce"), "orders")).get(Integer.valueOf(order));
        List<?> coupons = (List<?>) field(placed, "coupons");
        AppLauncher.waitUntil(() -> {   // until the code is applied and the app has its answer
            // Both must hold: the server has a coupon, and the app has reset deeplink_promo_code
            // to "". An exception while reading the context counts as not yet.
            try { return !coupons.isEmpty() && "".equals(context("deeplink_promo_code")); } catch (Exception e) { return false; }
        });
        assertEquals("1", field(placed, "uid"));
        assertEquals("[PARRAIN3]", field(placed, "coupons").toString());
        assertEquals("", context("deeplink_promo_code")); // applied once
    }

    /** Posts a form to the stub's Drupal as demo's own session (cookie), or without one. */
    private static JsonObject post(String path, String form, String cookie) throws Exception {
        // A call with a cookie first fetches a CSRF token by calling post on user/token. The path
        // check stops that recursion after one level, and a call without a cookie sends no token.
        // For example, post("mbv_cart_item", form, cookie) makes two requests: user/token, then
        // mbv_cart_item.
        String token = cookie != null && !path.equals("user/token") ? post("user/token", "", cookie).get("token").getAsString() : null;
        return AppLauncher.stubCall("POST", path, form, cookie, token);
    }

    @Test
    public void booksATableAndReportsAnIncidentFromAnOrder() throws Exception {
        // Placed on the server before logging in, so the app's order list shows it as "Commande
        // reçue".
        AppLauncher.placeOrder("demo", "demo1234");
        AppLauncher.logInFromAccount(app, "demo", "demo1234");
        AppLauncher.click(app, "Mes commandes");
        AppLauncher.click(app, "Commande reçue");
        AppLauncher.waitForText(app, "Chillshack Paris"); // the order's detail is shown: its store is the booking's
        AppLauncher.click(app, "Réserver une table");
        // typeIn fills the shown EditTexts in view order, so a change to the form's layout shifts
        // these values into other fields.
        AppLauncher.typeIn(app, "Bob", "Martin", "bob@example.com", "0611223344");
        View form = app.getBodyModule().getBaseView();
        ComboBoxElementView people = (ComboBoxElementView) form.findViewWithTag("booking-people");
        people.setSelected(new ArrayList<Parcelable>(Collections.singletonList(people.getReferentiel().getItemByUid("4.0")))); // as its picker answers
        Calendar day = Calendar.getInstance(), hour = Calendar.getInstance();
        // Yesterday, so that the server refuses the first attempt; the later move of three days
        // puts it two days ahead.
        day.add(Calendar.DATE, -1);
        hour.set(Calendar.HOUR_OF_DAY, 20);
        hour.set(Calendar.MINUTE, 0);
        ((DatePickerElementView) form.findViewWithTag("booking-date")).setDate(day.getTime());
        ((DatePickerElementView) form.findViewWithTag("booking-hour")).setDate(hour.getTime());
        assertTrue(AppLauncher.shownTexts(form).contains("20:00")); // the picked hour, on 24 hours
        AppLauncher.click(app, "Réserver");
        // dismissAlert waits for the alert, reads its message and taps OK, so the next step starts
        // with no alert showing.
        assertEquals("BOOKING_DATE_INVALID", AppLauncher.dismissAlert()); // the store refuses a past day
        // Still on the booking page after the refusal, so the same form view is used again below.
        assertEquals("booking", app.getBodyModule().getModule().getUid());
        day.add(Calendar.DATE, 3);
        ((DatePickerElementView) form.findViewWithTag("booking-date")).setDate(day.getTime());
        // The e-mail lacks an "@". The app's own check refuses it before sending, as the booking
        // count of zero confirms.
        AppLauncher.typeIn(app, "Bob", "Martin", "bob.example.com", "0611223344");
        AppLauncher.click(app, "Réserver");
        assertEquals("E-mail ou numéro de téléphone invalide", AppLauncher.dismissAlert()); // checked before sending
        assertEquals(0, recorded("bookings").size());
        AppLauncher.typeIn(app, "Bob", "Martin", "bob@example.com", "0611223344");
        AppLauncher.click(app, "Réserver");
        AppLauncher.waitForText(app, "Signaler un incident");
        assertEquals(1, recorded("bookings").size());
        JsonObject booking = recorded("bookings").get(0);
        assertEquals("1", booking.get("store").getAsString()); // the order's store
        assertEquals("Bob Martin", booking.get("name").getAsString());
        assertEquals(4, booking.get("people").getAsInt());
        // Only the hour is fixed; the date part depends on the day the test runs.
        assertTrue(booking.get("date").getAsString().contains("T20:00:00"));

        AppLauncher.click(app, "Signaler un incident");
        AppLauncher.typeIn(app, "Bob", "Martin", "0611223344", "Commande froide");
        AppLauncher.click(app, "Envoyer");
        AppLauncher.waitForPage(app, "order_detail"); // sent, back on the order
        assertEquals(1, recorded("incidents").size());
        assertEquals("Commande froide", recorded("incidents").get(0).get("message").getAsString());
        assertEquals("Bob Martin", recorded("incidents").get(0).get("name").getAsString());
    }

    @Test
    public void deprecatedApiVersionShowsTheRequiredUpdateDialog() throws Exception {
        assertNull("the shipped data accepts the shipped version", app.getSupportFragmentManager().findFragmentByTag("ApiServerVersionDialog"));
        AppLauncher.useApiVersions("deprecated", new JSONArray().put(1)); // BuildConfig.API_SERVER_VERSION
        try {
            // A second start within this test reads the altered Firebase copy through the system
            // property; the activity from @Before is left as it is.
            RootControllerActivity started = (RootControllerActivity) AppLauncher.start();
            DialogFragment dialog = (DialogFragment) started.getSupportFragmentManager().findFragmentByTag("ApiServerVersionDialog");
            // Not cancelable, whereas the new-version dialog checked in MainActivityTest is.
            assertFalse(dialog.isCancelable());
            assertTrue(AppLauncher.shownTexts(dialog.getView()).containsAll(java.util.Arrays.asList("MISE À JOUR REQUISE", "Cette version n'est plus prise en charge.")));
        } finally {
            // Cleared in finally so that later starts do not read the copy that marks version 1 as
            // deprecated.
            System.clearProperty("firebase.database.file");
        }
    }
}
