package com.zenravel.delmazza;

import static com.zenravel.host.AppLauncher.find;
import static com.zenravel.client.android.mobyk.services.action.command.ModuleScriptJobsTest.idle;
import static com.zenravel.client.android.mobyk.services.action.command.ModuleScriptJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;
import com.zenravel.client.android.mobyk.services.GeoPositionManager;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.host.AppLauncher;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Availability;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import stubs.server.StubServer;

/** Job D1 (issue 16): the delmazza screens in the started app, against the stub server. */
@RunWith(HostTestRunner.class)
public class DelmazzaScreensTest {

    private StubServer server;
    private RootControllerActivity app;
    private String cookie, csrf;

    @Before
    public void startApp() throws Exception {
        server = StubServer.start(8089);
        app = (RootControllerActivity) AppLauncher.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs a macro of plugin instructions through ActionProxy and lets the main looper and the server calls run. */
    private HashMap<String, Object> run(String... instructions) throws Exception {
        JSONArray list = new JSONArray();
        for (String i : instructions) list.put(new JSONObject(i));
        MacroScriptVo script = new MacroScriptVo(new JSONObject().put("uid", "t").put("label", "t").put("instructions", list));
        HashMap<String, Object> results = new HashMap<>();
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy"))
                .executeScript((IMobyContext) app, Collections.singletonList(script), results, null);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return results;
    }

    private static String plugin(String operation, String values) {
        return "{'plugin':{'uid':'p','label':'p','operation':'" + operation + "','values':{" + values + "}}}";
    }

    private static String put(String var, String customClass, String value) {
        return "{'context':{'uid':'c-" + var + "','label':'c'," + (customClass == null ? "" : "'customClass':'" + customClass + "',")
                + "'variable':'context/" + var + "','execute':{'operation':'core.context.put','valuePath':{'path':'" + value + "'}}}}";
    }

    private JsonObject http(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8089/drupal/" + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (csrf != null) c.setRequestProperty("X-CSRF-Token", csrf);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = in.read()) >= 0; ) b.write(n);
        return JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject();
    }

    /** Picks store 1 for pickup, puts burgers in the app's cart on the server (as the product page does) and refreshes the cart. */
    private void cartWith(int burgers) throws Exception {
        AppLauncher.chooseStore(app, "1", 1);
        JsonObject login = http("POST", "user/login", "username=mobile_app&password=app-secret");
        cookie = login.get("session_name").getAsString() + "=" + login.get("sessid").getAsString();
        csrf = http("POST", "user/token", "").get("token").getAsString();
        String order = ((Cart) run(plugin("mbv_commerce_plugin.GetCart2", "")).get("cart")).getStringOrderId();
        http("POST", "mbv_cart_item", "order_id=" + order + "&form[0][id]=1&form[0][quantity]=" + burgers);
        run(plugin("mbv_commerce_plugin.RefreshCartCommand", ""));
    }

    private List<String> homeTitles() {
        List<String> titles = new ArrayList<>();
        for (IEntity e : app.getBodyModule().getEntities().getCurrentEntities()) titles.add(e.getStringContentByFieldId(36013));
        return titles;
    }

    @Test
    public void choosingAStoreRefreshesTheHomeWithThatStoresProducts() throws Exception {
        run(put("current_store_id", null, "static/string[\"2\"]"));
        assertEquals(Arrays.asList("Classic burger", "Salade César"), homeTitles());
        run(put("current_store_id", null, "static/string[\"1\"]"));
        assertEquals(Arrays.asList("Classic burger", "Veggie burger", "Salade César"), homeTitles());
    }

    @Test
    public void pickupSlotThenPaymentModeUnlockTheOrderBar() throws Exception {
        cartWith(1);
        open("d1_payment", "");
        View pay = app.getWindow().getDecorView().findViewWithTag("d1-payment-next");
        View order = app.getWindow().getDecorView().findViewWithTag("d1-payment-order");
        assertFalse(pay.isShown() || order.isEnabled());
        RecyclerView slots = find(app.getBodyModule().getBaseView(), RecyclerView.class);
        String first = AppLauncher.shownTexts(slots.getChildAt(0)).get(0);
        ((ViewGroup) slots.getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertTrue(pay.isShown());
        assertEquals(first, ((Availability) ContextUtils.getEntityInContextByName(app.getContentAccessor(), "d1_selected_slot")).getLabel().replace(":", "H"));
        assertFalse(order.isEnabled());
        click("d1-payment-next");
        assertEquals("onsite", ContextUtils.getValueInContext(app.getContentAccessor(), "paymentmode"));
        assertTrue(order.isEnabled());
    }

    @Test
    public void itineraryOpensGoogleMapsFromThePhoneToTheStore() throws Exception {
        Location here = new Location("fused");
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        new GeoPositionManager().onLocationChanged(here);
        run(put("fakeitinerary", null, "static/string[\"45.76,4.83\"]"), put("d1_itinerary", "ShowItineraryCommand", "static/string[\"\"]"));
        Intent maps = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        assertEquals("http://maps.google.com/maps?saddr=48.85,2.35&daddr=45.76,4.83", maps.getDataString());
    }

    private List<String> footerTexts() {
        return AppLauncher.shownTexts(app.getFooterModule().getBaseView());
    }

    @Test
    public void footerBadgeShowsTheCartItemCountAfterARefresh() throws Exception {
        assertFalse(footerTexts().toString(), footerTexts().contains("3"));
        cartWith(3);
        assertTrue(footerTexts().toString(), footerTexts().contains("3"));
    }

    private void open(String viewUid, String request) throws Exception {
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy")).executeAction(app, ActionFactory.getAction(new JSONObject(
                "{'@attributes':{'uid':'go','type':'core.routing.linkView'},'viewUid':'" + viewUid + "'" + request + "}")));
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    private void click(String uid) {
        app.getWindow().getDecorView().findViewWithTag(uid).performClick();
        idle();
    }

    private View inDialog(String uid) {
        return app.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewWithTag(uid);
    }

    @Test
    public void couponPopupAppliesOnValidateAndPromoAcceptedPopupClosesItself() throws Exception {
        open("d1_popups", "");
        click("d1-coupon");
        assertEquals("Code promo", ((TextView) inDialog("d1-coupon-label")).getText().toString());
        inDialog("d1-coupon-ok").performClick();
        idle();
        assertEquals("coupon applique", text(app, "d1-target"));

        click("d1-coupon");
        inDialog("d1-coupon-cancel").performClick();
        idle();
        assertEquals("coupon annule", text(app, "d1-target"));

        click("d1-promo-ok");
        assertEquals("Offre activee", ((TextView) inDialog("d1-promo-ok-label")).getText().toString());
        for (int i = 0; i < 5; i++) idle();
        assertEquals("offre fermee", text(app, "d1-target"));
    }

    @Test
    public void contactPageLoadsTheStoreThroughItsRequestAndShowsMapAndHours() throws Exception {
        open("d1_contact", ",'request':{'type':'INSTRUCTION','instruction':{'key':'mbv_commerce_plugin.GetStore',"
                + "'arguments':{'store_id':{'path':'static/string[\"2\"]'}}}},"
                + "'contextMapping':{'values':[{'key':'/view[@body]','value':{'path':'request/result/store'}}]}");
        View root = app.getWindow().getDecorView();
        assertEquals("2", ((Store) app.getBodyModule().getEntities().getCurrentEntities().get(0)).getNid());
        assertTrue(app.getSupportFragmentManager().findFragmentByTag("Map").isAdded());
        assertEquals(View.GONE, root.findViewWithTag("449AD52E-0E84-12B3-2350-87F4948F2B58").getVisibility());
        List<String> week = new ArrayList<>();
        for (int d = 0; d < 7; d++) week.add(((TextView) root.findViewWithTag("KEY_" + d)).getText() + "=" + ((TextView) root.findViewWithTag("VALUE_" + d)).getText());
        assertEquals("[lundi=Fermé, mardi=12:00-14:00\t\t 19:00-22:00]", week.subList(0, 2).toString());
        assertEquals("dimanche", week.get(6).split("=")[0]);
    }

    @Test
    public void homePromoPopupOpensAccountCreationOnValidateAndFailsWhenDismissed() throws Exception {
        open("d1_popups", "");
        click("d1-promo");
        app.getSupportFragmentManager().findFragmentByTag("dialog").getView().performClick();
        idle();
        assertEquals("offre refusee", text(app, "d1-target"));

        click("d1-promo");
        inDialog("d1-promo-validate").performClick();
        for (int i = 0; i < 5; i++) idle();
        assertEquals("account", app.getBodyModule().getModule().getUid());
    }

    @Test
    public void aLaCarteShowsTheStoreHomeProductsUnderTheirCategories() throws Exception {
        run(put("current_store_id", null, "static/string[\"1\"]"), put("d1_menu", "OldGetHomeProductsCommand", "static/string[\"\"]"));
        open("d1_carte", ",'request':{'type':'CONTEXT','variableEntity':'context/d1_menu'}");
        ViewGroup sections = find(app.getBodyModule().getBaseView(), RecyclerView.class);
        List<List<String>> shown = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            shown.add(AppLauncher.shownTexts(sections.getChildAt(i)));
            Collections.sort(shown.get(i));
        }
        assertEquals(Arrays.asList(Arrays.asList("10,50 €", "11,50 €", "Burgers", "Classic burger", "Veggie burger"),
                Arrays.asList("9,50 €", "Salade César", "Salades")), shown);
    }

    /** The app's cart (1 burger, pickup at store 1) is checked out to pay on site: returns the order id. */
    private String placeOrder() throws Exception {
        cartWith(1);
        String id = CommerceCenter.getInstance().getCurrentCart().getStringOrderId();
        String time = http("GET", "mbv_cart/" + id + "/slots", null).toString().replaceAll(".*?\"date\":\"([^\"]+)\".*", "$1");
        http("POST", "mbv_cart/" + id + "/checkout", "pickup_time=" + time.replace("+", "%2B") + "&payment_type=onsite");
        return id;
    }

    @Test
    public void ordersListAndDetailShowTheLegacyOrdersOfTheApp() throws Exception {
        String id = placeOrder();
        run(put("d1_orders", "OldGetOrderCommand", "static/string[\"\"]"));
        open("d1_orders", ",'request':{'type':'CONTEXT','variableEntity':'context/d1_orders'}");
        List<String> shown = AppLauncher.shownTexts(app.getBodyModule().getBaseView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Mes commandes passées", id, "Commande reçue")));

        run(put("selectedorderid", null, "static/string[\"" + id + "\"]"), put("d1_order_items", "OldGetOrderDetailCommand", "static/string[\"\"]"));
        open("d1_order_detail", ",'request':{'type':'CONTEXT','variableEntity':'context/d1_order_items'}");
        shown = AppLauncher.shownTexts(app.getBodyModule().getBaseView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Classic burger", "Merci pour votre commande")));
    }
}
