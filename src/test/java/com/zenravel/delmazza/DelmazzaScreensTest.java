package com.zenravel.delmazza;

import static com.zenravel.client.android.mobyk.services.action.command.ModuleScriptJobsTest.idle;
import static com.zenravel.client.android.mobyk.services.action.command.ModuleScriptJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.host.AppLauncher;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Store;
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
    }
}
