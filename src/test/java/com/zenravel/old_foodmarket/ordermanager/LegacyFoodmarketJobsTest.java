/*
 * Drives the started app's legacy Old*Command context instructions and the restaurant order admin
 * screens against a StubServer on port 8089. run wraps instruction JSON in a one-macro script and
 * executes it through ActionProxy with optional event values. await then idles the main looper in
 * real time, because HTTP answers arrive on other threads. Helpers build context.put instructions
 * carrying a customClass, read context variables, and make direct HTTP calls with their own
 * sessions to prepare or check server state. Each test chooses a store, runs commands, waits for a
 * context value to change, and then asserts on totals, list sizes or server data.
 */
package com.zenravel.old_foodmarket.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.plugin.context.accessor.IMapEntitiesContentAccessor;
import com.zenravel.host.AppLauncher;
import com.zenravel.old_foodmarket.foodmarket.model.admin.OrderAdmin;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** The legacy Old*Command context instructions and the restaurant order admin, run from the started app on the stub. */
@RunWith(HostTestRunner.class)
public class LegacyFoodmarketJobsTest {

    private StubServer server;
    private RootControllerActivity app;

    @Before
    public void startApp() throws Exception {
        // Started before the app, so it is already listening when the app launches.
        server = StubServer.start(8089);
        app = (RootControllerActivity) AppLauncher.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the instructions as a macro of the started app, then lets the main looper run ~1 s. */
    private void run(String instructions, Object... event) throws Exception {
        // Instructions are written with single quotes, which become double quotes here. For
        // example, static/string[\'2\'] turns into static/string[\"2\"] in the JSON text, which
        // parses to the path static/string["2"].
        JSONArray scripts = new JSONArray("[{\"uid\":\"m\",\"label\":\"m\",\"instructions\":[" + instructions.replace('\'', '"') + "]}]");
        HashMap<String, Object> values = new HashMap<>();
        // event is read as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < event.length; i += 2) values.put((String) event[i], event[i + 1]);
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy"))
                .executeScript((IMobyContext) app, MacroScriptVo.generateTriggetEventList(scripts), values, null);
        // With a condition that never holds, all 10 rounds run, leaving time for queued work and
        // pending replies.
        await(() -> false, 10);
    }

    /** Waits in real time (the stub answers on OkHttp's threads) until done, at most ~10 s. */
    private static void await(Callable<Boolean> done, int rounds) throws Exception {
        // Checks done before each round. Each round advances the looper clock by 250 ms and sleeps
        // 100 ms of real time, so 100 rounds give about 10 s of real waiting. It returns quietly
        // when rounds run out, and callers assert afterwards.
        for (int i = 0; i < rounds && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
    }

    private Object value(String var) throws Exception {
        return ContextUtils.getValueInContext(app.getContentAccessor(), var);
    }

    /**
     * Builds one core.context.put instruction storing the value at path into context/var; when
     * customClass is given, the instruction carries it, which is how the Old*Command classes are
     * invoked. For example, put("x", null, path) yields uid c-x with no customClass.
     */
    private static String put(String var, String customClass, String value) {
        return "{'context':{'uid':'c-" + var + "','label':'c'," + (customClass == null ? "" : "'customClass':'" + customClass + "',")
                + "'variable':'context/" + var + "','execute':{'operation':'core.context.put','valuePath':{'path':'" + value + "'}}}}";
    }

    private static String action(String type, String fields) {
        return "{'action':{'@attributes':{'uid':'a-" + type + "','type':'" + type + "'}" + fields + "}}";
    }

    /** A customer's HTTP call on the stub (test setup): returns the JSON answer. */
    private static JsonObject http(String method, String path, String form, String[] session) throws Exception {
        // session holds the cookie at index 0 and the CSRF token at index 1; both are null during
        // the login call itself.
        return AppLauncher.stubCall(method, path, form, session[0], session[1]);
    }

    private static String[] demoSession() throws Exception {
        return session("demo", "demo1234");
    }

    /**
     * Logs in with an empty session array, then fills it with session_name=sessid as the cookie
     * and the answer's token.
     */
    private static String[] session(String name, String pass) throws Exception {
        String[] s = new String[2];
        JsonObject login = http("POST", "user/login", "username=" + name + "&password=" + pass, s);
        s[0] = login.get("session_name").getAsString() + "=" + login.get("sessid").getAsString();
        s[1] = login.get("token").getAsString();
        return s;
    }

    private OrderAdmin currentOrder() throws Exception {
        return (OrderAdmin) ContextUtils.getEntityInContextByName(app.getContentAccessor(), "current_order");
    }

    /** Chooses store 1 to pick up, as the store and shipping-type pickers of the app do. */
    private void chooseStore() throws Exception {
        AppLauncher.chooseStore(app, "1", 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orderAdminListsDetailsAdvancesAndCancels() throws Exception {
        // The order is placed with the demo account and then handled from the manager account.
        String id = AppLauncher.placeOrder("demo", "demo1234");
        AppLauncher.logInFromAccount(app, "manager", "manager1234");
        AppLauncher.click(app, "Commandes du restaurant"); // shown to a manager (role 3) only
        AppLauncher.waitForText(app, id);
        AppLauncher.click(app, id);
        AppLauncher.waitForText(app, "Passer à l'étape suivante");
        assertEquals(1, currentOrder().getCartItems().length);
        assertTrue(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("pending"));
        AppLauncher.click(app, "Passer à l'étape suivante");
        // Polls the server's status through a customer session for up to 100 rounds until it reads
        // processing.
        await(() -> "processing".equals(status(id)), 100);
        assertEquals("processing", status(id));

        AppLauncher.click(app, "Mon compte");
        AppLauncher.click(app, "Commandes du restaurant");
        // The order is then expected under the in-preparation filter, matching its processing
        // status.
        AppLauncher.click(app, "En préparation");
        AppLauncher.waitForText(app, id);
        AppLauncher.click(app, id);
        AppLauncher.click(app, "Annuler la commande");
        await(() -> "canceled".equals(status(id)), 100);
        assertEquals("canceled", status(id));
    }

    /** The order's status on the server. */
    private static String status(String id) throws Exception {
        // Logs in again on every call, so each poll makes two HTTP requests.
        return http("GET", "mbv_order/" + id, null, demoSession()).get("status").getAsString();
    }

    /** Anonymous carts belong to the device uuid (shared app account): the old clear gives the device a new uuid, so a new empty cart. */
    @Test
    public void legacyCartCommandsReadTotalAndClearTheCart() throws Exception {
        String uuid = ApplicationUtils.getDeviceUuid((IMobyContext) app);
        String[] s = session("mobile_app", "app-secret");
        // Creates, with the app account, a cart of two product 1 for this device's uuid before the
        // app reads it, and keeps its order id for comparison after the clear.
        String id = http("POST", "mbv_cart_item", "form[0][id]=1&form[0][quantity]=2&uuid=" + uuid, s).getAsJsonObject("order").get("order_id").getAsString();
        chooseStore();
        run(put("legacy_cart_total", "OldGetCartTotalPriceCommand", "static/string[\\'\\']") + "," + put("legacy_cart_items", "OldGetCartCommand", "static/string[\\'\\']"));
        await(() -> value("legacy_cart_items") != null, 100);
        // 23,50 € minus 21,00 € for two burgers at 10,50 € leaves 2,50 € for delivery.
        assertEquals("23,50 €", value("legacy_cart_total")); // 2 burgers + delivery (the first shipping type)
        assertEquals(1, ((IMapEntitiesContentAccessor) value("legacy_cart_items")).getSize());

        run(put("legacy_cart_items", "OldClearCartCommand", "static/string[\\'\\']"));
        await(() -> ((IMapEntitiesContentAccessor) value("legacy_cart_items")).getSize() == 0, 100);
        assertEquals(0, ((IMapEntitiesContentAccessor) value("legacy_cart_items")).getSize());
        // The cart for the new uuid has a different order id, while the old uuid still holds its
        // one line.
        JsonObject cart = http("GET", "mbv_cart?store=1&uuid=" + ApplicationUtils.getDeviceUuid((IMobyContext) app), null, s).getAsJsonObject("cart");
        assertNotEquals(id, cart.get("order_id").getAsString());
        assertEquals(1, http("GET", "mbv_cart?store=1&uuid=" + uuid, null, s).getAsJsonObject("cart").getAsJsonArray("items").size());
    }

    /** The store's catalogue terms (Firebase) and a discount's detail (promotion API) through the old commands. */
    @Test
    public void legacyCatalogAndDiscountDetailCommandsFillTheContext() throws Exception {
        chooseStore();
        // selecteddiscountid is set to 201 before the discount command runs; the test waits on
        // currentdiscount for its result.
        run(put("legacy_catalog", "OldRequestCatalogCommand", "static/string[\\'\\']") + "," + put("selecteddiscountid", null, "static/string[\\'201\\']")
                + "," + put("legacy_discount", "OldGetDiscountDetailCommand", "static/string[\\'\\']"));
        await(() -> value("currentdiscount") != null, 100);
        IMapEntitiesContentAccessor catalog = (IMapEntitiesContentAccessor) value("legacy_catalog");
        // Store 1's catalogue holds two terms.
        assertEquals(2, catalog.getSize());
        assertEquals("-10 % sur votre première commande", ((Discount) ContextUtils.getEntityInContextByName(app.getContentAccessor(), "currentdiscount")).getLabel());
    }

    /** The product display of the synced catalogue (waits for the Firebase sync). */
    private static ProductDisplay display(String nid) throws Exception {
        final ProductDisplay[] found = new ProductDisplay[1];
        // Same one-element array pattern as the other callbacks; a failed lookup fails the test
        // from inside the callback.
        DatabaseManager.getInstance().getProductDisplayById(nid, new IDatabaseManager.ICallbackRequest<ProductDisplay>() {
            @Override
            public void success(ProductDisplay d) { found[0] = d; }

            @Override
            public void failed(Throwable e) { throw new AssertionError(e); }
        });
        // Waits up to 100 rounds for the sync, and returns null if it never arrives.
        await(() -> found[0] != null, 100);
        return found[0];
    }

    private int size(String var) throws Exception {
        Object v = value(var);
        // -1 marks a variable that is not set yet, so a wait for size 0 cannot pass before the
        // command has run.
        return v == null ? -1 : ((IMapEntitiesContentAccessor) v).getSize();
    }

    /**
     * Empty static string, used as the value for instructions where only the command's effect
     * matters.
     */
    private static final String EMPTY = "static/string[\\'\\']";

    /** Old cart API: add a display, change the line quantity, read the discounts of a code, apply and remove it, delete the line (the slots: DelmazzaScreensTest's payment page). */
    @Test
    public void legacyCartCommandsAddChangeQuantityTakeAndDropACoupon() throws Exception {
        // Index 1 picks the second shipping type, not the first one that chooseStore uses.
        AppLauncher.chooseStore(app, "1", 1);
        run(put("cartitemlist", "OldGetCartCommand", EMPTY));
        // The display is passed as event value pd, which the instruction reads through event/pd.
        run(put("legacy_display", "OldAddToCartCommand", "event/pd"), "pd", display("101"));
        run(put("cartitemlist", "OldGetCartCommand", EMPTY));
        await(() -> size("cartitemlist") == 1, 100);
        // selectedcartitem is set from the cart list and params_quantity to 2, before the quantity
        // command runs in the same macro.
        run(put("selectedcartitem", null, "context/cartitemlist") + "," + put("params_quantity", null, "static/string[\\'2\\']") + "," + put("legacy_line", "OldUpdateCartItemQuantityCommand", EMPTY));
        await(() -> "23,00 €".equals(value("carttotalpriceformatted")), 100);
        assertEquals("23,00 €", value("carttotalpriceformatted"));

        run(put("selected_coupon_code", null, "static/string[\\'BIENVENUE\\']") + "," + put("legacy_discounts", "OldGetDiscountListCommand", EMPTY)
                + "," + put("legacy_coupon", "OldApplyCouponCommand", EMPTY));
        // 20,70 € is 23,00 € less 10 % (23,00 × 0,9); the wait also requires the discount list to
        // be filled.
        await(() -> "20,70 €".equals(value("carttotalpriceformatted")) && value("legacy_discounts") != null, 100);
        assertEquals("20,70 €", value("carttotalpriceformatted"));
        assertEquals("-10 % sur votre première commande", ((Discount) ((IMapEntitiesContentAccessor) value("legacy_discounts")).getAll().values().iterator().next()).getLabel());
        run(put("legacy_coupon", "OldRemoveCouponCommand", EMPTY));
        await(() -> "23,00 €".equals(value("carttotalpriceformatted")), 100);
        assertEquals("23,00 €", value("carttotalpriceformatted"));

        // Quantity 0 removes the line, so the list size drops to 0.
        run(put("params_quantity", null, "static/string[\\'0\\']") + "," + put("legacy_line", "OldUpdateCartItemQuantityCommand", EMPTY));
        await(() -> size("cartitemlist") == 0, 100);
        assertEquals(0, size("cartitemlist"));
    }

    /** Old product page: the burger opens its supplements page; the quantity sets the price, the chosen supplement adds it to the cart. */
    @Test
    public void legacyProductCommandsSetQuantityAndAddTheSupplement() throws Exception {
        AppLauncher.chooseStore(app, "1", 1);
        run(put("cartitemlist", "OldGetCartCommand", EMPTY));
        run(put("legacy_display", "OldAddToCartCommand", "event/pd"), "pd", display("100"));
        // No wait follows: the total is checked as soon as run returns.
        run(put("legacy_quantity", "OldUpdateQuantityCommand", "static/string[\\'2\\']"));
        // 21.00 € is 2 × 10,50 €; this value is formatted with a dot.
        assertEquals("21.00 €", value("total_product_price"));
        IEntity fries = null;
        // Finds the fries entity on the current page by its text in field 36008; fries stays null
        // if nothing matches.
        for (IEntity e : app.getBodyModule().getEntities().getCurrentEntities()) if ("Frites".equals(e.getStringContentByFieldId(36008))) fries = e;
        // The selection maps term_50 to that entity, the same key under which the burger's
        // attributes list fries.
        run(put("legacy_supplements", "OldSelectSupplementsCommand", "event/s"), "s", Collections.singletonMap("term_50", fries));
        run(put("cartitemlist", "OldGetCartCommand", EMPTY));
        await(() -> size("cartitemlist") == 1, 100);
        assertEquals(1, size("cartitemlist")); // one line: the burger with its bread and fries
        // 27,00 € is 6,00 € above the 21,00 € for two burgers, the amount the fries add to this
        // line.
        assertEquals("27,00 €", CommerceCenter.getInstance().getCurrentCart().getTotal().getFormatted());
    }
}
