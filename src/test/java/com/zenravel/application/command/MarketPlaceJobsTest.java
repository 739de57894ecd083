package com.zenravel.application.command;

import static com.zenravel.host.AppLauncher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.HostTestRunner;
import com.zenravel.application.base.event.SetupAndOpenStoreSlotPickerEvent;
import com.zenravel.application.context.OneStoreAppContext;
import com.zenravel.application.entity.LandingMenu;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.host.AppLauncher;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.DaySlot;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Slot;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs C1-C8 of the chillshack app: plugin instructions fired in a script from the started app, against the stub server. */
@RunWith(HostTestRunner.class)
public class MarketPlaceJobsTest {

    private Object server;
    private Activity app;

    /** The stub server runs outside the Robolectric sandbox: inside it, its slot computations take seconds per request. */
    @Before
    public void start() throws Exception {
        server = ClassLoader.getSystemClassLoader().loadClass("stubs.server.StubServer").getMethod("start", int.class).invoke(null, 8089);
        app = AppLauncher.start();
        // the CommerceCenter singleton outlives the app between tests, its cart not the stub server that held it
        java.lang.reflect.Field cart = com.zenravel.old_foodmarket.foodmarket.service.Center.class.getDeclaredField("mCurrentCart");
        cart.setAccessible(true);
        cart.set(CommerceCenter.getInstance(), null);
    }

    @After
    public void stop() throws Exception {
        server.getClass().getMethod("stop").invoke(server);
    }

    /**
     * Runs one plugin instruction (ActionProxy script → EventReceiverCommand → PluginInstructionExecutor → the registered command);
     * returns the event with its results, or, when its onFail trigger ran, with the error_message it put in the context.
     */
    private Map<String, Object> run(String operation, String values, Object... event) throws Exception {
        String end = "[{\"uid\":\"e\",\"label\":\"e\",\"instructions\":[{\"context\":{\"uid\":\"e\",\"label\":\"e\",\"variable\":\"context/c_instruction_end\","
                + "\"execute\":{\"operation\":\"core.context.put\",\"valuePath\":{\"path\":\"%s\"}}}}]}]";
        JSONObject plugin = new JSONObject("{\"uid\":\"t\",\"label\":\"t\",\"operation\":\"" + operation + "\",\"values\":" + values + ",\"triggers\":{"
                + "\"onSuccess\":" + String.format(end, "static/string[\\\"ok\\\"]") + ",\"onFail\":" + String.format(end, "event/error_message") + "}}");
        MacroScriptVo script = new MacroScriptVo(new JSONObject("{\"uid\":\"t\",\"label\":\"t\"}")
                .put("instructions", new JSONArray().put(new JSONObject().put("plugin", plugin))));
        Map<String, Object> results = new HashMap<>();
        for (int i = 0; i < event.length; i += 2) results.put((String) event[i], event[i + 1]);
        IContentAccessor accessor = ((IMobyContext) app).getNotNullContentAccessor();
        ContextUtils.clearInContext(accessor, "c_instruction_end");
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy"))
                .executeScript((IMobyContext) app, Collections.singletonList(script), results, null);
        for (int i = 0; i < 300; i++) {
            String ended = ContextUtils.getStringInContextByName(accessor, "c_instruction_end");
            if (ended != null) {
                if (!ended.equals("ok")) results.put("error_message", ended);
                return results;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        throw new AssertionError(operation + " did not end");
    }

    private ShippingType openParisForPickup() throws Exception {
        ShippingType pickup = null;
        for (Object m : (List<?>) run("$appPlugin.GetLandingMenu", "{}").get("menus")) {
            if ("pickup".equals(((LandingMenu) m).getShippingType().getKey())) pickup = ((LandingMenu) m).getShippingType();
        }
        CommerceCenter.getInstance().updateRestaurant(app, "1");
        CommerceCenter.getInstance().updateShippingType((IMobyContext) app, pickup);
        run("mbv_commerce_plugin.CreateCart", "{\"store_id\":" + s("1") + ",\"shippingtype\":{\"path\":\"event/ship\"}}", "ship", pickup);
        return pickup;
    }

    private static ProductDisplay display(String nid) {
        final ProductDisplay[] display = new ProductDisplay[1];
        DatabaseManager.getInstance().getProductDisplayById(nid, new IDatabaseManager.ICallbackRequest<ProductDisplay>() {
            @Override
            public void success(ProductDisplay d) {
                display[0] = d;
            }

            @Override
            public void failed(Throwable e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return display[0];
    }

    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static final String PD = "{\"product_display\":{\"path\":\"event/pd\"}}";

    private static String s(String v) {
        return "{\"path\":\"static/string[\\\"" + v + "\\\"]\"}";
    }

    /** The texts shown on the screen. */
    private List<String> screen() {
        return AppLauncher.shownTexts(app.getWindow().getDecorView());
    }

    /** Restarts the stub server on a copy of its data changed by the test. */
    private void restartStubServerWith(JSONObject data, java.io.File dir) throws Exception {
        java.nio.file.Files.write(new java.io.File(dir, "data.json").toPath(), data.toString().getBytes("UTF-8"));
        stop();
        server = ClassLoader.getSystemClassLoader().loadClass("stubs.server.StubServer").getMethod("start", int.class, String.class)
                .invoke(null, 8089, new java.io.File(dir, "data.json").getPath());
    }

    @Test
    public void c1LandingShowsTheStoresOfTheShippingTypeAndTheMessageWhenNoStoreDeliversTheAddress() throws Exception {
        AppLauncher.click(app, "Restaurants");
        idle(1000);
        assertTrue(screen().toString(), screen().contains("Commencez par entrer une adresse"));   // delivery comes first: it needs an address
        AppLauncher.click(app, "Saisir une adresse de livraison");
        AppLauncher.type(app, "C7CDB141-B191-432E-B3EF-7D56E79F378E", "place de la defense");
        AppLauncher.click(app, "1 Place de la Défense 92800 Puteaux");
        idle(1000);
        String noStore = "Nous serons là bientôt, nous\nvous tiendrons informé de la\ndisponibilité de la livraison\ndans votre zone.";
        assertTrue(screen().toString(), screen().contains(noStore));

        AppLauncher.click(app, "À emporter");
        idle(1000);
        List<String> shown = screen();
        assertFalse(shown.contains(noStore));
        assertTrue(shown.toString(), shown.contains("Près de chez vous") && shown.indexOf("Chillshack Paris") >= 0
                && shown.indexOf("Chillshack Paris") < shown.indexOf("Chillshack Lyon"));   // the nearest first
    }

    @Test
    public void c2ShippingMenusOfTheLandingOpenTheStoresOfTheirShippingType() throws Exception {
        AppLauncher.click(app, "Restaurants");
        AppLauncher.click(app, "Modes");
        idle(1000);
        assertTrue(screen().toString(), screen().containsAll(java.util.Arrays.asList("LIVRAISON", "A EMPORTER", "Minimum de commande 15 €")));
        assertFalse("two stores: no one-store shortcut", new OneStoreAppContext().get((IMobyContext) app));
        AppLauncher.click(app, "A EMPORTER");
        AppLauncher.click(app, "Voir les restaurants à emporter");
        idle(1000);
        assertEquals("mkt_landing", body().getModule().getUid());
        assertTrue(screen().toString(), screen().containsAll(java.util.Arrays.asList("Chillshack Paris", "Chillshack Lyon")));
    }

    @Test
    public void c2OneStoreForTheOnlyShippingTypeTakesTheShortcutToThatStore() throws Exception {
        JSONObject data = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data.json")), "UTF-8"));
        data.getJSONArray("stores").remove(1);
        JSONObject firebase = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/firebase-db.json")), "UTF-8"));
        firebase.getJSONObject("landing").getJSONObject("shipping_types").remove("delivery");
        java.io.File dir = java.nio.file.Files.createTempDirectory("c2").toFile();
        java.nio.file.Files.write(new java.io.File(dir, "firebase.json").toPath(), firebase.toString().getBytes("UTF-8"));
        restartStubServerWith(data, dir);
        System.setProperty("firebase.database.file", new java.io.File(dir, "firebase.json").getPath());
        try {
            AppLauncher.click(app, "Restaurants");
            AppLauncher.click(app, "Modes");
            idle(2000);
            assertTrue(new OneStoreAppContext().get((IMobyContext) app));
            assertEquals("no store chosen yet: the slot picker of the store opens", "c8_slot_picker", body().getModule().getUid());

            AppLauncher.click(app, "Restaurants");
            AppLauncher.click(app, "Chillshack Paris");
            AppLauncher.click(app, "Voir la carte");   // Paris becomes the current store
            AppLauncher.click(app, "Restaurants");
            AppLauncher.click(app, "Modes");
            idle(2000);
        } finally {
            System.clearProperty("firebase.database.file");
        }
        assertEquals("store_detail", body().getModule().getUid());
        assertTrue(screen().contains("Chillshack Paris"));
    }

    @Test
    public void c3StoresOfAFoodTypeFoundByTheCategorySearchAreFilteredByATag() throws Exception {
        // six stores: more than five results offer their tags as filters
        JSONObject data = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data.json")), "UTF-8"));
        for (int nid = 3; nid <= 6; nid++) {
            JSONObject copy = new JSONObject(data.getJSONArray("stores").getJSONObject(1).toString());
            data.getJSONArray("stores").put(copy.put("nid", String.valueOf(nid)).put("title", "Chillshack Lyon " + nid));
        }
        restartStubServerWith(data, java.nio.file.Files.createTempDirectory("c3").toFile());
        AppLauncher.click(app, "Restaurants");
        AppLauncher.click(app, "À emporter");
        AppLauncher.click(app, "Rechercher un restaurant");
        AppLauncher.type(app, "E4E6DD67-D6F3-45C2-08BA-A0061870617E", "burg");
        AppLauncher.click(app, "Burgers");
        idle(1000);
        assertEquals("mkt_stores", body().getModule().getUid());
        List<String> shown = screen();
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Burgers", "Chillshack Paris", "Chillshack Lyon", "Nouveautés", "Végétarien")));

        AppLauncher.click(app, "Végétarien");
        idle(1000);
        shown = screen();
        assertTrue(shown.toString(), shown.contains("Chillshack Paris") && !shown.contains("Chillshack Lyon"));
    }

    @Test
    public void c4AutocompleteSearchThenTheRecentSearches() throws Exception {
        AppLauncher.click(app, "Restaurants");
        AppLauncher.click(app, "À emporter");
        AppLauncher.click(app, "Rechercher un restaurant");
        AppLauncher.type(app, "E4E6DD67-D6F3-45C2-08BA-A0061870617E", "chill");
        idle(1000);
        List<String> shown = screen();
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Pour les restaurants", "Chillshack Paris", "Chillshack Lyon")));
        AppLauncher.click(app, "Chillshack Lyon");
        idle(1000);
        assertEquals("store_detail", body().getModule().getUid());

        AppLauncher.click(app, "Restaurants");
        AppLauncher.click(app, "Rechercher un restaurant");
        idle(1000);
        shown = screen();
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Recherches récentes", "Chillshack Lyon", "Restaurant")));
    }

    @Test
    public void c5StoreDetailOpensTheMenuOfTheStoreMadeCurrent() throws Exception {
        AppLauncher.click(app, "Restaurants");
        AppLauncher.click(app, "À emporter");
        AppLauncher.click(app, "Chillshack Paris");
        idle(1000);
        assertEquals("store_detail", body().getModule().getUid());
        assertTrue(screen().toString(), screen().containsAll(java.util.Arrays.asList("Chillshack Paris", "12 Rue de Rivoli 75004 Paris")));

        AppLauncher.click(app, "Voir la carte");
        idle(2000);
        assertEquals("d1_carte", body().getModule().getUid());
        assertTrue(screen().toString(), screen().containsAll(java.util.Arrays.asList("Burgers", "Classic burger", "Salades")));
        assertEquals("1", ContextUtils.getStringInContextByName(((IMobyContext) app).getNotNullContentAccessor(), "current_store_id"));
        assertEquals("1", CommerceCenter.getInstance().mCurrentStoreId);
    }

    @Test
    public void c6QuantityPlusAndMinusNeverBelowOne() throws Exception {
        assertEquals(3.0, run("$appPlugin.IncrementQuantityValue", "{\"quantity\":" + s("2") + "}").get("updated_quantity"));
        assertEquals(1.0, run("$appPlugin.DecrementQuantityValue", "{\"quantity\":" + s("2") + "}").get("updated_quantity"));
        assertEquals(1.0, run("$appPlugin.DecrementQuantityValue", "{\"quantity\":" + s("1") + "}").get("updated_quantity"));
    }

    @Test
    public void c6ProductPageAddsAProductDisplayToTheCart() throws Exception {
        openParisForPickup();
        ProductDisplay veggie = display("101");
        List<?> products = (List<?>) run("$appPlugin.GetProductsAvailable", "{\"product_display\":{\"path\":\"event/pd\"}}", "pd", veggie).get("available_products");
        assertEquals("11,50 €", ((Product) products.get(0)).getPrice().getFormatted());
        run("mbv_commerce_plugin.AddProductDisplayToCart", "{\"product_display\":{\"path\":\"event/pd\"}}", "pd", veggie);
        idle(3000);
        Cart cart = (Cart) run("mbv_commerce_plugin.GetCart2", "{}").get("cart");
        assertEquals(1, cart.getNbItem());
    }

    @Test
    public void c6TheBreadIsTakenAloneThenTheSupplementsPageListsTheChoicesAndThePriceIsPreviewed() throws Exception {
        openParisForPickup();
        run("mbv_commerce_plugin.AddProductDisplayToCart", PD, "pd", display("100"));
        idle(1000);
        BodyController page = ((MobyKActivity) app).getBodyModule();
        assertEquals("attribute-list", page.getModule().getUid());
        List<String> names = new ArrayList<>();
        for (IEntity e : page.getEntities().getCurrentEntities()) names.add(e.getStringContentByFieldId(36008));
        assertEquals("[Frites, Sauce barbecue]", names.toString());
        Map<String, Object> r = run("mbv_commerce_plugin.PreviewPrice", "{}");
        assertEquals(1050.0, ((Price) r.get("price_product")).getAmount(), 0.001);
        assertEquals("1", r.get("quantity_item"));

        Object fries = ((Attribute) DatabaseManager.getInstance().getProductById("1").getAttributes().get(1)).getValues().get("term_50");
        run("mbv_commerce_plugin.SelectSupplements", "{\"supplements\":{\"path\":\"event/s\"}}", "s", Collections.singletonList(fries));
        assertEquals(0, CommerceCenter.getInstance().getCurrentCartItemManager().countMissingAttributes());
    }

    @Test
    public void c6ProductPageAddsTheBurgerWithTheSupplementShownOnTheSupplementsPage() throws Exception {
        openParisForPickup();
        ProductDisplay burger = display("100");
        run("mbv_commerce_plugin.AddProductToCart", "{\"product_display\":{\"path\":\"event/pd\"},\"product\":{\"path\":\"event/p\"},\"quantity\":{\"path\":\"event/q\"}}",
                "pd", burger, "p", burger.getProducts().get(0), "q", 2.0);
        idle(1000);
        List<String> shown = AppLauncher.shownTexts(((MobyKActivity) app).getBodyModule().getBaseView());
        assertTrue(shown.toString(), shown.contains("Frites") && shown.contains("Sauce barbecue"));

        IEntity fries = null;
        for (IEntity e : ((MobyKActivity) app).getBodyModule().getEntities().getCurrentEntities()) if ("Frites".equals(e.getStringContentByFieldId(36008))) fries = e;
        Price preview = (Price) run("mbv_commerce_plugin.PreviewPrice", "{\"supplements\":{\"path\":\"event/s\"}}", "s", Collections.singletonList(fries)).get("price_product");
        run("mbv_commerce_plugin.SelectSupplements", "{\"supplements\":{\"path\":\"event/s\"}}", "s", Collections.singletonList(fries));
        idle(3000);
        Cart cart = (Cart) run("mbv_commerce_plugin.GetCart2", "{}").get("cart");
        assertEquals(cart.getTotal().getAmount(), preview.getAmount(), 0.001); // the previewed price with the supplement is what the cart charges
        assertEquals(2, cart.getNbItem());
        List<String> lines = new ArrayList<>();
        for (com.zenravel.old_foodmarket.foodmarket.model.cart.ApiCartItem i : cart.getCartItems()) lines.add(i.getLabel() + " x" + i.getItemQuantity());
        assertEquals("[Classic burger x2, Pain brioché x2, Frites x2]", lines.toString());
        assertEquals("27,00 €", cart.getTotal().getFormatted());
    }

    @Test
    public void c6ADisplayOfTwoProductsOpensTheChoicePopupAndThePickedOneGoesToTheCart() throws Exception {
        openParisForPickup();
        run("mbv_commerce_plugin.AddProductDisplayToCart", PD, "pd", display("103"));
        idle(1000);
        View popup = ((FragmentActivity) app).getSupportFragmentManager().findFragmentByTag("dialog").getView();
        RecyclerView list = (RecyclerView) ((ViewGroup) popup.findViewWithTag("c6-popup-list").getParent()).getChildAt(3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        assertEquals("[Classic burger, 10,50 €, Veggie burger, 11,50 €]", AppLauncher.shownTexts(list).toString());

        list.getChildAt(1).findViewWithTag("c6-popup-row").performClick();
        idle(3000);
        Cart cart = (Cart) run("mbv_commerce_plugin.GetCart2", "{}").get("cart");
        assertEquals("Veggie burger", cart.getCartItems()[0].getLabel());
        assertEquals("11,50 €", cart.getTotal().getFormatted());
    }

    @Test
    public void c6AttributeSelectionKeepsOneChoiceOrUpToTheMax() throws Exception {
        String select = "{\"ref\":%s,\"attribute_max\":%s,\"selected_attributes\":{\"path\":\"event/sel\"}}";
        List<String> a = Collections.singletonList("a");
        assertEquals("[b]", run("$appPlugin.HandleAttributesSelection", String.format(select, s("b"), s("1")), "sel", a).get("selected_attributes").toString());
        assertEquals("[]", run("$appPlugin.HandleAttributesSelection", String.format(select, s("a"), s("1")), "sel", a).get("selected_attributes").toString());
        assertEquals("[a, b]", run("$appPlugin.HandleAttributesSelection", String.format(select, s("b"), s("2")), "sel", a).get("selected_attributes").toString());
        assertEquals("[a, b]", run("$appPlugin.HandleAttributesSelection", String.format(select, s("c"), s("2")), "sel", java.util.Arrays.asList("a", "b"))
                .get("selected_attributes").toString());
        assertEquals("Ref is empty", run("$appPlugin.HandleAttributesSelection", "{\"attribute_max\":" + s("1") + "}").get("error_message"));
        assertEquals("attributeMax isn't set", run("$appPlugin.HandleAttributesSelection", "{\"ref\":" + s("a") + "}").get("error_message"));
    }

    @Test
    public void c7CreateGetViewAndClearTheCart() throws Exception {
        openParisForPickup();
        Cart cart = (Cart) run("mbv_commerce_plugin.GetCart2", "{}").get("cart");
        assertNotNull(cart.getStringOrderId());
        assertEquals(0, cart.getNbItem());
        assertNull("an empty cart has no cart view", run("$appPlugin.GetCartView", "{}").get("cart"));
        assertFalse(run("mbv_commerce_plugin.ClearCart", "{}").containsKey("error_message"));
    }

    @Test
    public void c7CartWithAnItemIsViewedThenItsQuantityChangedThenTheItemDeleted() throws Exception {
        openParisForPickup();
        run("mbv_commerce_plugin.AddProductDisplayToCart", PD, "pd", display("101"));
        idle(3000);
        Cart cart = (Cart) run("$appPlugin.GetCartView", "{}").get("cart");
        assertEquals(1, cart.getNbItem());
        String id = String.valueOf(cart.getCartItems()[0].getItemId());

        Map<String, Object> r = run("$appPlugin.GoCartRecapView", "{\"cart\":{\"path\":\"event/c\"},\"store\":{\"path\":\"event/st\"},\"need_refresh_store\":{\"path\":\"event/b\"}}",
                "c", cart, "st", CommerceCenter.getInstance().getCurrentStore(), "b", true);
        assertEquals(cart, r.get("cart"));
        assertEquals("Chillshack Paris", ((Store) r.get("store")).getTitle());

        cart = (Cart) run("mbv_commerce_plugin.UpdateCartItemQuantity", "{\"cart_item_id\":" + s(id) + ",\"quantity\":" + s("3") + "}").get("cart");
        assertEquals(3, cart.getCartItems()[0].getItemQuantity());
        assertEquals("34,50 €", cart.getCartItems()[0].getCommerceTotal().getFormatted());

        cart = (Cart) run("mbv_commerce_plugin.UpdateCartItemQuantity", "{\"cart_item_id\":" + s(id) + ",\"quantity\":" + s("0") + "}").get("cart");
        assertEquals(0, cart.getNbItem());
        assertNull(run("$appPlugin.GetCartView", "{}").get("cart"));
        assertEquals("quantity is null", run("mbv_commerce_plugin.UpdateCartItemQuantity", "{\"cart_item_id\":" + s(id) + "}").get("error_message"));
    }

    @Test
    public void c8TheHoursOfTheCalendarDayPickedComeFromTheNextSlots() throws Exception {
        Map<String, Object> next = run("mbv_commerce_plugin.GetNextAvailabilitySlots", "{\"store_id\":" + s("1") + ",\"shipping_type\":" + s("pickup") + "}");
        Object day = null;
        for (Object item : (List<?>) run("mk_commons_plugin.GenerateCalendarItems", "{\"start_date\":{\"path\":\"event/today\"},\"number_of_days\":" + s("7") + "}",
                "today", new Date()).get("calendar_item_list")) {
            if (Integer.valueOf(((CalendarItem) item).getDay()).equals(Integer.valueOf(((DaySlot) next.get("first_day_slot")).getDay()))) day = item;
        }
        String extract = "{\"calendar_item\":{\"path\":\"event/day\"},\"availability_slot\":{\"path\":\"event/avail\"},\"shipping_type\":" + s("pickup") + "}";
        List<?> hours = (List<?>) run("$appPlugin.ExtractHourFromCalendarItem", extract, "day", day, "avail", next.get("slots")).get("slots");
        assertEquals(((Slot) next.get("first_hour_slot")).getDate(), ((Slot) hours.get(0)).getDate());
        assertTrue(run("$appPlugin.ExtractHourFromCalendarItem", extract, "avail", next.get("slots")).containsKey("error_message"));
    }

    @Test
    public void c8ThePickedSlotIsSentAsTheCartTimeAndBecomesTheSelectedSlot() throws Exception {
        openParisForPickup();
        Slot picked = (Slot) run("mbv_commerce_plugin.GetNextAvailabilitySlots", "{\"store_id\":" + s("1") + ",\"shipping_type\":" + s("pickup") + "}").get("first_hour_slot");
        IContentAccessor accessor = ((IMobyContext) app).getNotNullContentAccessor();
        ContextUtils.putInContext(accessor, "selected_slot", picked);
        assertEquals("SHIPPING_SERVICEDATETIMEMISSING", run("mbv_commerce_plugin.UpdateCartData", "{}").get("error_message"));
        run("mbv_commerce_plugin.UpdateCartData", "{\"data_time\":" + s(picked.getDateString()) + "}");
        idle(1000);
        Cart cart = (Cart) run("mbv_commerce_plugin.GetCart2", "{}").get("cart");
        assertEquals(picked.getDate(), Slot.generateSlot(cart.getWishTime()).getDate());
        assertEquals(picked.getDate(), ((Slot) ((com.zenravel.client.android.mobyk.facade.accessor.EntityContentAccessorFacade) ContextUtils.getValueInContext(accessor, "selected_slot")).getData()).getDate());
    }

    @Test
    public void c8TheSlotPickerOfTheStoreSendsThePickedDayAndHourAsTheCartTime() throws Exception {
        ShippingType pickup = openParisForPickup();
        Slot first = (Slot) run("mbv_commerce_plugin.GetNextAvailabilitySlots", "{\"store_id\":" + s("1") + ",\"shipping_type\":" + s("pickup") + "}").get("first_hour_slot");
        new SetupAndOpenStoreSlotPickerEvent((IMobyContext) app).setStore(CommerceCenter.getInstance().getCurrentStore()).setShippingType(pickup).dispatch();
        idle(2000);
        assertEquals("c8_slot_picker", body().getModule().getUid());
        cell("c8-days", 0).performClick();
        idle(1000);
        View hour = cell("c8-hours", 0);
        assertEquals(first.getLabel(), AppLauncher.shownTexts(hour).get(0));
        hour.performClick();
        idle(2000);
        body().getBaseView().findViewWithTag("c8-slot-validate").performClick();
        idle(2000);
        Cart cart = (Cart) run("mbv_commerce_plugin.GetCart2", "{}").get("cart");
        assertEquals(first.getDate(), Slot.generateSlot(cart.getWishTime()).getDate());
        assertEquals("store_detail", body().getModule().getUid());
    }

    private BodyController body() {
        return ((MobyKActivity) app).getBodyModule();
    }

    /** The cell at index of the child list shown in the element uid of the current screen, laid out. */
    private View cell(String uid, int index) {
        View child = body().getBaseView().findViewWithTag(uid);
        RecyclerView list = find(child, RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(index);
    }

    @Test
    public void c8CalendarItemsAndNextAvailabilitySlots() throws Exception {
        List<?> days = (List<?>) run("mk_commons_plugin.GenerateCalendarItems", "{\"start_date\":{\"path\":\"event/today\"},\"number_of_days\":" + s("3") + "}",
                "today", new Date()).get("calendar_item_list");
        assertEquals(3, days.size());
        assertTrue(((CalendarItem) days.get(0)).getIsItToday());

        Map<String, Object> r = run("mbv_commerce_plugin.GetNextAvailabilitySlots", "{\"store_id\":" + s("1") + ",\"shipping_type\":" + s("pickup") + "}");
        assertNotNull(((DaySlot) r.get("first_day_slot")).getDate());
        assertNotNull(r.get("first_hour_slot"));
    }

    @Test
    public void missingInputsEndInTheCommandsErrors() throws Exception {
        assertEquals("Missing address", run("mbv_commerce_plugin.GetCategories", "{\"shipping_type\":" + s("pickup") + "}").get("error_message"));
        assertEquals("WRONG_ENDDATE", run("mk_commons_plugin.GenerateCalendarItems", "{\"number_of_days\":" + s("3") + "}").get("error_message"));
        assertEquals("WRONG_NUMBEROF_DAYS", run("mk_commons_plugin.GenerateCalendarItems", "{\"start_date\":{\"path\":\"event/today\"}}", "today", new Date()).get("error_message"));
        assertTrue(run("mbv_commerce_plugin.GetCart2", "{}").containsKey("error_message"));   // no store chosen yet
        assertTrue(run("mbv_commerce_plugin.ClearCart", "{}").containsKey("error_message"));
    }
}
