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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenravel.HostTestRunner;
import com.zenravel.application.entity.BookingQuantity;
import com.zenravel.application.entity.InviterDesAmisData;
import com.zenravel.application.entity.MesOffresData;
import com.zenravel.application.entity.MonCompteData;
import com.zenravel.application.entity.OffreMessage;
import com.zenravel.core.data.utils.ContextUtils;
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

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** Jobs C13 offers, C14 account and sponsorship, C16 booking and incident, C17 API version (issue 15), from the started app. */
@RunWith(HostTestRunner.class)
public class CommerceAccountJobsTest {

    private StubServer server;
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
        JSONArray scripts = new JSONArray("[{'uid':'m','label':'m','instructions':[" + instructions + "]}]");
        Map<String, Object> events = new HashMap<>();
        for (int i = 0; i < event.length; i += 2) events.put((String) event[i], event[i + 1]);
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy"))
                .executeScript((IMobyContext) app, MacroScriptVo.generateTriggetEventList(scripts), events, null);
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        return events;
    }

    private static String plugin(String operation, String values) {
        return "{'plugin':{'uid':'p','label':'p','operation':'" + operation + "','values':{" + values + "}}}";
    }

    /** A static string value, or an event value when it starts with '$'. */
    private static String v(String key, String value) {
        return "'" + key + "':{'path':'" + (value.startsWith("$") ? "event/" + value.substring(1) : "static/string[\"" + value + "\"]") + "'}";
    }

    private static void edits(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
    }

    /** Logs in as demo from the login screen, as AccountJobsTest does. */
    private void login() throws Exception {
        run("{'action':{'@attributes':{'uid':'a1','type':'core.routing.linkView'},'viewUid':'j13_login','scope':'NEW'}}");
        List<EditText> fields = new ArrayList<>();
        edits(app.getWindow().getDecorView(), fields);
        fields.get(0).setText("demo");
        fields.get(1).setText("demo1234");
        Map<String, Object> r = run("{'action':{'@attributes':{'uid':'a2','type':'core.user.authenticate'},"
                + "'loginElementUid':'j13-login','passwordElementUid':'j13-password','autoLogValue':false}}");
        assertEquals(r.toString(), 0, r.get("error_state"));
    }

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
        return (List<JsonObject>) field(field(server, "commerce"), list);
    }

    /** A field of the stub server's records. */
    private static Object field(Object of, String name) throws Exception {
        Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** The store's menu (d1_carte) of store 1 for pickup, as the store screen's "Voir la carte" opens it. */
    private void openStoreMenu() throws Exception {
        AppLauncher.chooseStore(app, "1", 1);
        String put = "{'context':{'uid':'%s','label':'%s',%s'variable':'context/%s','execute':{'operation':'core.context.put','valuePath':{'path':'static/string[\\\"%s\\\"]'}}}}";
        run(String.format(put, "s", "s", "", "current_store_id", "1") + "," + String.format(put, "m", "m", "'customClass':'OldGetHomeProductsCommand',", "d1_menu", ""));
        run("{'action':{'@attributes':{'uid':'go','type':'core.routing.linkView'},'viewUid':'d1_carte','request':{'type':'CONTEXT','variableEntity':'context/d1_menu'}}}");
    }

    @Test
    public void c13TheCartShowsTheLaunchDiscountOnceThenTheLoggedInUsersOffersWithTheirMessage() throws Exception {
        openStoreMenu();
        AppLauncher.click(app, "Veggie burger");
        AppLauncher.click(app, "Ajouter au panier");
        AppLauncher.click(app, "Panier");
        run("");
        DialogFragment popup = (DialogFragment) app.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(popup instanceof AppRestaurantPopupFragment);
        assertEquals("-10 % sur votre première commande", ((Discount) ContextUtils.getEntityInContextByName(app.getContentAccessor(), "first_order_discount")).getLabel());
        assertFalse("no offers before logging in", AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("Mes offres"));
        popup.dismiss();

        login();
        EventBus.getDefault().register(this);
        AppLauncher.click(app, "Panier");
        run("");
        assertNull("the launch discount is offered once", app.getSupportFragmentManager().findFragmentByTag("dialog"));
        AppLauncher.click(app, "Mes offres");
        run("");
        EventBus.getDefault().unregister(this);
        assertEquals("offers", app.getBodyModule().getModule().getUid());
        List<String> shown = AppLauncher.shownTexts(app.getBodyModule().getBaseView());
        assertTrue(shown.toString(), shown.contains("-10 % sur votre première commande"));
        assertEquals(2, app.getBodyModule().getEntities().getCurrentEntities().size()); // the private sponsorship discounts are not listed
        assertEquals("[Nouvelle offre \n pour vous !]", messages.toString());
    }

    @Test
    public void c14AccountPageSponsorshipDeepLinkAndInviteFriends() throws Exception {
        login();
        MonCompteData account = (MonCompteData) run(plugin("$appPlugin.ProvideMonCompteData", "")).get("mon_compte_data");
        assertTrue(account.getDiscountsAvailable());
        run(plugin("$appPlugin.ExecuteInternalDeeplink", v("url", "chillshack://referral/PARRAIN2")));
        assertEquals("PARRAIN2", context("deeplink_promo_code"));
        assertNotNull(context("deeplink_discount_saved"));

        // the account page's sponsorship link carries the logged-in user's Drupal uid (demo is 1)
        InviterDesAmisData data = account.getInviterDesAmisData();
        run(plugin("$appPlugin.InviteFriends", v("data", "$d")), "d", data);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Utiliser http://localhost:8089/drupal/referral/PARRAIN1", share.getStringExtra(Intent.EXTRA_TEXT));
        data.setLinkToShare("");
        run(plugin("$appPlugin.InviteFriends", v("data", "$d")), "d", data);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void c14SponsorshipDeepLinkAppliesTheSponsorCodeToTheLoggedInUsersCart() throws Exception {
        login();
        AppLauncher.chooseStore(app, "1", 1);
        String order = ((Cart) run(plugin("mbv_commerce_plugin.GetCart2", "")).get("cart")).getStringOrderId();
        JsonObject session = post("user/login", "username=demo&password=demo1234", null);
        String cookie = session.get("session_name").getAsString() + "=" + session.get("sessid").getAsString();
        post("mbv_cart_item", "order_id=" + order + "&form[0][id]=1&form[0][quantity]=2", cookie);
        run(plugin("mbv_commerce_plugin.RefreshCartCommand", ""));

        app = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("chillshack://referral/PARRAIN3"))).setup().get();
        run("");
        Object placed = ((Map<?, ?>) field(field(server, "commerce"), "orders")).get(Integer.valueOf(order));
        assertEquals("1", field(placed, "uid"));
        assertEquals("[PARRAIN3]", field(placed, "coupons").toString());
        assertEquals("", context("deeplink_promo_code")); // applied once
    }

    /** Posts a form to the stub's Drupal as demo's own session (cookie), or without one. */
    private static JsonObject post(String path, String form, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8089/drupal/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (cookie != null && !path.equals("user/token")) c.setRequestProperty("X-CSRF-Token", post("user/token", "", cookie).get("token").getAsString());
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Builds the booking form data of the given fields (first name, email) for 4 people in two days at 20:00 and books store_id. */
    private void book(String firstName, String email, String store) throws Exception {
        Calendar day = Calendar.getInstance(), hour = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        hour.set(Calendar.HOUR_OF_DAY, 20);
        hour.set(Calendar.MINUTE, 0);
        BookingQuantity people = new BookingQuantity();
        people.setQuantity(4.0);
        run(plugin("$appPlugin.CreateBookingRegisterData", v("first_name", firstName) + "," + v("last_name", "Martin") + "," + v("email", email)
                + "," + v("phone", "0611223344") + "," + v("quantity", "$q") + "," + v("date", "$d") + "," + v("hour", "$h")) + ","
                + plugin("mbv_commerce_plugin.BookTable", v("data", "$data") + "," + v("store_id", store)), "q", people, "d", day.getTime(), "h", hour.getTime());
    }

    @Test
    public void c16BooksATableAndReportsAnIncidentFromTheFormData() throws Exception {
        book("Bob", "bob@example.com", "1");
        book("Bob", "", "1");          // no email: nothing is sent
        book("Bob", "bob@example.com", "2"); // Lyon takes no booking
        assertEquals(1, recorded("bookings").size());
        JsonObject booking = recorded("bookings").get(0);
        assertEquals("Bob Martin", booking.get("name").getAsString());
        assertEquals(4, booking.get("people").getAsInt());
        assertTrue(booking.get("date").getAsString().contains("T20:00:00"));

        run(plugin("$appPlugin.CreateReportIncidentFormData", v("first_name", "Bob") + "," + v("last_name", "Martin") + "," + v("message", "Commande froide")
                + "," + v("phone", "0611223344")) + "," + plugin("mbv_commerce_plugin.ReportIncident", v("data", "$data")));
        run(plugin("$appPlugin.CreateReportIncidentFormData", v("message", "Sans nom")) + "," + plugin("mbv_commerce_plugin.ReportIncident", v("data", "$data")));
        assertEquals(1, recorded("incidents").size());
        assertEquals("Commande froide", recorded("incidents").get(0).get("message").getAsString());
        assertEquals("Bob Martin", recorded("incidents").get(0).get("name").getAsString());
    }

    @Test
    public void c17DeprecatedApiVersionShowsTheRequiredUpdateDialog() {
        DialogFragment dialog = (DialogFragment) app.getSupportFragmentManager().findFragmentByTag("ApiServerVersionDialog");
        assertFalse(dialog.isCancelable()); // BuildConfig.API_SERVER_VERSION 1 is deprecated in stubs/firebase-db.json
    }
}
