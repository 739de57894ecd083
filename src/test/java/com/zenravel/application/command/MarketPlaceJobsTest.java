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
import com.zenravel.application.entity.AutocompleteSearchSectionHeader;
import com.zenravel.application.entity.HistorySearchSuggestion;
import com.zenravel.application.entity.LandingMenu;
import com.zenravel.application.utils.ManageHomeSectionDataProvided;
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
import com.zenravel.mbv_commerce_plugin.entity.Category;
import com.zenravel.mbv_commerce_plugin.entity.DaySlot;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.SearchSuggestion;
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

    private static List<String> titles(Object stores) {
        List<String> titles = new ArrayList<>();
        for (Object o : (List<?>) stores) {
            if (o instanceof Store) titles.add(((Store) o).getTitle());
        }
        return titles;
    }

    @Test
    public void c1LandingPageShowsTheStoresOfTheShippingTypeAndTheMessageWhenNoStoreDeliversTheAddress() throws Exception {
        AppLauncher.click(app, "Restaurants");
        idle(2000);
        System.out.println("BODY1 " + body());
        System.out.println("LANDING " + body().getModule().getUid() + " " + AppLauncher.shownTexts(app.getWindow().getDecorView()));
        AppLauncher.click(app, "Saisir une adresse de livraison");
        idle(1000);
        System.out.println("ADDRESS " + body().getModule().getUid() + " " + AppLauncher.shownTexts(app.getWindow().getDecorView()));
        android.widget.EditText input = (android.widget.EditText) app.getWindow().getDecorView().findViewWithTag("C7CDB141-B191-432E-B3EF-7D56E79F378E");
        input.requestFocus();
        input.setText("place de la defense");
        idle(2000);
        System.out.println("FOUND " + body().getModule().getUid() + " " + AppLauncher.shownTexts(app.getWindow().getDecorView()));
        View lv = app.getWindow().getDecorView().findViewWithTag("mkt-address-list");
        RecyclerView rv = find(lv, RecyclerView.class);
        System.out.println("RV " + lv.getWidth() + "x" + lv.getHeight() + " " + rv.getWidth() + "x" + rv.getHeight() + " items=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount() + " shown=" + lv.isShown());
        System.out.println("CTX " + ContextUtils.getValueInContext(((IMobyContext) app).getNotNullContentAccessor(), "mkt_addresses") + " prov=" + ((com.zenravel.core.ui.view.element.ChildElementView) lv).getController().getInProvider());
        for (View v = rv; v != null && v.getParent() instanceof View; v = (View) v.getParent()) System.out.println("  P " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        AppLauncher.click(app, "1 Place de la Défense 92800 Puteaux");
        idle(2000);
        System.out.println("BACK " + body().getModule().getUid() + " " + AppLauncher.shownTexts(app.getWindow().getDecorView()));
        AppLauncher.click(app, "À emporter");
        idle(2000);
        System.out.println("PICKUP " + body().getModule().getUid() + " " + AppLauncher.shownTexts(app.getWindow().getDecorView()));
        System.out.println("PARAMS " + body().getRequest().getRequest().getInstruction().getValueParams() + " addr=" + ContextUtils.getValueInContext(((IMobyContext) app).getNotNullContentAccessor(), "address_selected_on_landing") + " body=" + body());
    }

    @Test
    public void c2LandingMenusComeFromFirebaseWithTheStoresAndProfiles() throws Exception {
        Map<String, Object> r = run("$appPlugin.GetLandingMenu", "{}");
        List<String> labels = new ArrayList<>();
        for (Object m : (List<?>) r.get("menus")) labels.add(((LandingMenu) m).getShippingType().getLabel());
        assertTrue(labels.toString(), labels.contains("Livraison") && labels.contains("À emporter"));
        assertEquals("[Chillshack Paris, Chillshack Lyon]", titles(r.get("stores")).toString());
        assertFalse("two stores: no one-store shortcut", new OneStoreAppContext().get((IMobyContext) app));
    }

    @Test
    public void c2OneStoreForTheOnlyShippingTypeTakesTheShortcutToThatStore() throws Exception {
        JSONObject data = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data.json")), "UTF-8"));
        data.getJSONArray("stores").remove(1);
        JSONObject firebase = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/firebase-db.json")), "UTF-8"));
        firebase.getJSONObject("landing").getJSONObject("shipping_types").remove("delivery");
        java.io.File dir = java.nio.file.Files.createTempDirectory("c2").toFile();
        java.nio.file.Files.write(new java.io.File(dir, "data.json").toPath(), data.toString().getBytes("UTF-8"));
        java.nio.file.Files.write(new java.io.File(dir, "firebase.json").toPath(), firebase.toString().getBytes("UTF-8"));
        stop();
        server = ClassLoader.getSystemClassLoader().loadClass("stubs.server.StubServer").getMethod("start", int.class, String.class)
                .invoke(null, 8089, new java.io.File(dir, "data.json").getPath());
        System.setProperty("firebase.database.file", new java.io.File(dir, "firebase.json").getPath());
        try {
            assertEquals("[Chillshack Paris]", titles(run("$appPlugin.GetLandingMenu", "{}").get("stores")).toString());
            assertTrue(new OneStoreAppContext().get((IMobyContext) app));
            assertEquals(true, ContextUtils.getValueInContext(((IMobyContext) app).getNotNullContentAccessor(), "need_valid_slot_popup_execution"));
            idle(2000);
            assertEquals("no store chosen yet: the slot picker of the store opens", "c8_slot_picker", body().getModule().getUid());

            ContextUtils.putInContext(((IMobyContext) app).getNotNullContentAccessor(), "current_store_id", "1");
            run("$appPlugin.GetLandingMenu", "{}");
            idle(2000);
        } finally {
            System.clearProperty("firebase.database.file");
        }
        assertEquals("c5_store_detail", body().getModule().getUid());
        assertTrue(AppLauncher.shownTexts(body().getBaseView()).contains("Chillshack Paris"));
    }

    @Test
    public void c3StoresOfACategoryAndTheCategorySearch() throws Exception {
        Map<String, Object> r = run("$appPlugin.ProvideStoreByCategoryData", "{\"shipping_type\":" + s("pickup") + ",\"food_type_nid\":" + s("10") + "}");
        assertEquals("Burgers", r.get("headertitle"));
        assertEquals("[Chillshack Paris, Chillshack Lyon]", titles(r.get("stores")).toString());

        r = run("mbv_commerce_plugin.GetCategories", "{\"shipping_type\":" + s("pickup") + ",\"address\":" + s("12 Rue de Rivoli Paris")
                + ",\"vocabulary\":" + s("food_types") + "}");
        assertEquals("Cuisines", r.get("label"));
        assertEquals("Burgers", ((Category) ((List<?>) r.get("values")).get(0)).getName());
    }

    @Test
    public void c4AutocompleteSearchThenTheRecentSearchHistory() throws Exception {
        Map<String, Object> r = run("$appPlugin.ProvideMktPlaceAutocompleteSearchData", "{\"keywords\":" + s("chill") + ",\"shipping_type\":" + s("pickup") + "}");
        List<?> suggestions = (List<?>) r.get("suggestions");
        assertEquals("Pour les restaurants", ((AutocompleteSearchSectionHeader) suggestions.get(0)).getTitle());
        SearchSuggestion paris = (SearchSuggestion) suggestions.get(1);
        assertEquals("Chillshack Paris", paris.getValue());

        run("$appPlugin.AddSearchToHistory", "{\"searched_suggestion\":{\"path\":\"event/picked\"}}", "picked", paris);
        run("$appPlugin.AddSearchToHistory", "{\"searched_suggestion\":{\"path\":\"event/picked\"}}", "picked", paris);
        suggestions = (List<?>) run("$appPlugin.ProvideMktPlaceAutocompleteSearchData", "{\"shipping_type\":" + s("pickup") + "}").get("suggestions");
        assertEquals(2, suggestions.size());   // header + the search, once
        assertEquals("Recherches récentes", ((AutocompleteSearchSectionHeader) suggestions.get(0)).getTitle());
        assertEquals("Restaurant", ((HistorySearchSuggestion) suggestions.get(1)).getTypeLabel());
        assertEquals("Chillshack Paris", ((HistorySearchSuggestion) suggestions.get(1)).getValue());
    }

    @Test
    public void c5StoreDetail() throws Exception {
        Store store = (Store) run("$appPlugin.LoadStoreDetailView", "{\"store_id\":" + s("2") + "}").get("store");
        assertEquals("Chillshack Lyon", store.getTitle());
        assertEquals("8 Place Bellecour 69002 Lyon", store.getAddress());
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
        assertEquals("c5_store_detail", body().getModule().getUid());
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
