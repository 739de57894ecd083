package com.zenravel.application.command;

import static com.zenravel.host.AppLauncher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.zenravel.core.ui.view.element.ChildElementView;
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

/** The marketplace of the chillshack app (landing, store lists and search, store page, product page, cart, slots): plugin instructions fired in a script from the started app, against the stub server. */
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

    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static String s(String v) {
        return "{\"path\":\"static/string[\\\"" + v + "\\\"]\"}";
    }

    /** The texts shown on the screen. */
    private List<String> screen() {
        return AppLauncher.shownTexts(app.getWindow().getDecorView());
    }

    /** Restarts the stub server on a copy of its data changed by the test; the sessions it had opened stay open, as on a real server. */
    private void restartStubServerWith(JSONObject data, java.io.File dir) throws Exception {
        java.nio.file.Files.write(new java.io.File(dir, "data.json").toPath(), data.toString().getBytes("UTF-8"));
        stop();
        Object old = server;
        server = ClassLoader.getSystemClassLoader().loadClass("stubs.server.StubServer").getMethod("start", int.class, String.class)
                .invoke(null, 8089, new java.io.File(dir, "data.json").getPath());
        java.lang.reflect.Field sessions = server.getClass().getDeclaredField("sessions");
        sessions.setAccessible(true);
        ((Map<Object, Object>) sessions.get(server)).putAll((Map<?, ?>) sessions.get(old));
    }

    @Test
    public void landingShowsTheStoresOfTheShippingTypeAndTheMessageWhenNoStoreDeliversTheAddress() throws Exception {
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
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Recherches populaires", "Nouveautés, Végétarien, Sans gluten")));   // the home's searches
    }

    @Test
    public void landingNewsOpensItsAppLinkTheGameItsPageAndThePullReloadsTheHomeFromTheServer() throws Exception {
        AppLauncher.click(app, "Restaurants");
        AppLauncher.click(app, "À emporter");
        idle(1000);
        assertTrue(screen().toString(), screen().containsAll(java.util.Arrays.asList("Actualités", "Le veggie burger arrive à Paris", "Jouer et gagner un menu")));

        // the game's action opens its web page in the phone's browser (its target is _blank)
        AppLauncher.click(app, "Jouer et gagner un menu");
        android.content.Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, game.getAction());
        assertEquals("https://example.com/chillshack/jeu-concours", game.getDataString());

        // a news card opens its action's app link: the store page of deeplink.json
        AppLauncher.click(app, "Le veggie burger arrive à Paris");
        AppLauncher.waitForPage((MobyKActivity) app, "store_link");
        assertEquals("store_link", body().getModule().getUid());
        assertTrue(screen().toString(), screen().containsAll(java.util.Arrays.asList("Restaurant", "1")));

        // the server's news changes; back on the landing within 60 s, the home comes from the cache, its game too
        JSONObject data = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data.json")), "UTF-8"));
        data.getJSONArray("news").getJSONObject(0).put("title", "Le veggie burger arrive à Lyon");
        restartStubServerWith(data, java.nio.file.Files.createTempDirectory("landing").toFile());
        app.onBackPressed();
        idle(1000);
        assertEquals("mkt_landing", body().getModule().getUid());
        assertTrue(screen().toString(), screen().containsAll(java.util.Arrays.asList("Le veggie burger arrive à Paris", "Jouer et gagner un menu")));

        // the user's pull clears the cache (clearMarketPlaceLandingCache): the landing reloads from the server
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = find(body().getBaseView(), androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class);
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        AppLauncher.waitForText(app, "Le veggie burger arrive à Lyon");
        assertTrue(screen().toString(), screen().containsAll(java.util.Arrays.asList("Le veggie burger arrive à Lyon", "Chillshack Paris", "Jouer et gagner un menu")));
    }

    @Test
    public void shippingMenusOfTheLandingOpenTheStoresOfTheirShippingType() throws Exception {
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
    public void oneStoreForTheOnlyShippingTypeTakesTheShortcutToThatStore() throws Exception {
        JSONObject data = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data.json")), "UTF-8"));
        data.getJSONArray("stores").remove(1);
        JSONObject firebase = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/firebase-db.json")), "UTF-8"));
        firebase.getJSONObject("landing").getJSONObject("shipping_types").remove("delivery");
        java.io.File dir = java.nio.file.Files.createTempDirectory("one-store").toFile();
        java.nio.file.Files.write(new java.io.File(dir, "firebase.json").toPath(), firebase.toString().getBytes("UTF-8"));
        restartStubServerWith(data, dir);
        System.setProperty("firebase.database.file", new java.io.File(dir, "firebase.json").getPath());
        try {
            AppLauncher.click(app, "Restaurants");
            AppLauncher.click(app, "Modes");
            idle(2000);
            assertTrue(new OneStoreAppContext().get((IMobyContext) app));
            assertEquals("no store chosen yet: the slot picker of the store opens", "slot_picker", body().getModule().getUid());
            AppLauncher.row((MobyKActivity) app, "slot-days", 0).performClick();
            idle(1000);
            AppLauncher.row((MobyKActivity) app, "slot-hours", 0).performClick();
            idle(1000);
            Slot slot = (Slot) ContextUtils.getEntityInContextByName(((IMobyContext) app).getNotNullContentAccessor(), "selected_slot");
            AppLauncher.click(app, "Valider");
            idle(1000);
            assertEquals("store_detail", body().getModule().getUid());
            String wishTime = null;   // the hour's UpdateCartData answers when the server has set it
            for (int i = 0; i < 10 && wishTime == null; i++) wishTime = ((Cart) run("mbv_commerce_plugin.GetCart2", "{}").get("cart")).getWishTime();
            assertEquals("the only store's cart has the slot", slot.getDate(), Slot.generateSlot(wishTime).getDate());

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
    public void storesOfAFoodTypeFoundByTheCategorySearchAreFilteredByATag() throws Exception {
        // six stores: more than five results offer their tags as filters
        JSONObject data = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data.json")), "UTF-8"));
        for (int nid = 3; nid <= 6; nid++) {
            JSONObject copy = new JSONObject(data.getJSONArray("stores").getJSONObject(1).toString());
            data.getJSONArray("stores").put(copy.put("nid", String.valueOf(nid)).put("title", "Chillshack Lyon " + nid));
        }
        restartStubServerWith(data, java.nio.file.Files.createTempDirectory("tags").toFile());
        AppLauncher.click(app, "Restaurants");
        AppLauncher.click(app, "À emporter");
        AppLauncher.click(app, "Rechercher un restaurant");
        AppLauncher.type(app, "E4E6DD67-D6F3-45C2-08BA-A0061870617E", "burg");
        AppLauncher.click(app, "Burgers");
        idle(1000);
        assertEquals("mkt_stores", body().getModule().getUid());
        List<String> shown = screen();
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Burgers", "Chillshack Paris", "Chillshack Lyon", "Nouveautés", "Végétarien", "Sans gluten")));
        assertEquals("each tag counts its stores", "6", shown.get(shown.indexOf("Nouveautés") + 1));
        assertTrue("the bar's second row is seen too", AppLauncher.shownText(app.getWindow().getDecorView(), "Sans gluten").getGlobalVisibleRect(new android.graphics.Rect()));

        AppLauncher.click(app, "Végétarien");
        idle(1000);
        assertTrue(screen().toString(), screen().contains("Chillshack Paris") && !screen().contains("Chillshack Lyon"));
        TextView chosen = (TextView) AppLauncher.shownText(app.getWindow().getDecorView(), "Végétarien");   // shown as chosen, the other tag as before
        View chip = chosen;
        while (!(chip instanceof ChildElementView)) chip = (View) chip.getParent();
        assertEquals(0xFF222222, ((ShapeDrawable) ((LayerDrawable) chip.getBackground()).getDrawable(0)).getPaint().getColor());
        assertEquals(Color.WHITE, chosen.getCurrentTextColor());
        assertEquals(0xFF222222, ((TextView) AppLauncher.shownText(app.getWindow().getDecorView(), "Nouveautés")).getCurrentTextColor());

        AppLauncher.click(app, "Nouveautés");   // a second tag: stores with both
        idle(1000);
        assertTrue(screen().toString(), screen().contains("Chillshack Paris") && !screen().contains("Chillshack Lyon"));
        AppLauncher.click(app, "Végétarien");   // tapped again: unpicked, the list filters without it
        idle(1000);
        assertTrue(screen().toString(), screen().containsAll(java.util.Arrays.asList("Chillshack Paris", "Chillshack Lyon")));
        assertEquals(0xFF222222, ((TextView) AppLauncher.shownText(app.getWindow().getDecorView(), "Végétarien")).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) AppLauncher.shownText(app.getWindow().getDecorView(), "Nouveautés")).getCurrentTextColor());
        AppLauncher.click(app, "Sans gluten");   // the third tag, on the bar's second row
        idle(1000);
        assertTrue(screen().toString(), screen().contains("Chillshack Lyon") && !screen().contains("Chillshack Paris"));
    }

    @Test
    public void autocompleteSearchThenTheRecentSearches() throws Exception {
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
    public void storeDetailOpensTheMenuOfTheStoreMadeCurrent() throws Exception {
        AppLauncher.click(app, "Restaurants");
        AppLauncher.click(app, "À emporter");
        AppLauncher.click(app, "Chillshack Paris");
        idle(1000);
        assertEquals("store_detail", body().getModule().getUid());
        assertTrue(screen().toString(), screen().containsAll(java.util.Arrays.asList("Chillshack Paris", "12 Rue de Rivoli 75004 Paris")));

        AppLauncher.click(app, "Voir la carte");
        idle(2000);
        assertEquals("delmazza_carte", body().getModule().getUid());
        assertTrue(screen().toString(), screen().containsAll(java.util.Arrays.asList("Burgers", "Classic burger", "Salades")));
        assertEquals("1", ContextUtils.getStringInContextByName(((IMobyContext) app).getNotNullContentAccessor(), "current_store_id"));
        assertEquals("1", CommerceCenter.getInstance().mCurrentStoreId);
    }

    /** The lines of the stub server's cart of the app: "label xquantity". */
    private List<String> serverCartLines() throws Exception {
        Cart cart = (Cart) run("mbv_commerce_plugin.GetCart2", "{}").get("cart");
        List<String> lines = new ArrayList<>();
        if (cart.getCartItems() != null) for (com.zenravel.old_foodmarket.foodmarket.model.cart.ApiCartItem i : cart.getCartItems()) lines.add(i.getLabel() + " x" + i.getItemQuantity());
        return lines;
    }

    private List<String> shown() {
        return AppLauncher.shownTexts(app.getWindow().getDecorView());
    }

    @Test
    public void productPageOfATwoProductDisplayAddsThePickedOneAtTheChosenQuantityNeverBelowOne() throws Exception {
        AppLauncher.openStoreMenu(app);
        AppLauncher.click(app, "Burger au choix");
        AppLauncher.waitForPage((MobyKActivity) app, "product_page");
        assertEquals("product_page", body().getModule().getUid());
        assertEquals("the display's two products to pick from", java.util.Arrays.asList("Produit", "Burger au choix", "Classic ou veggie", "Classic burger", "10,50 €", "Veggie burger", "11,50 €"),
                AppLauncher.shownTexts(body().getBaseView()));
        AppLauncher.click(app, "Veggie burger");
        assertTrue(shown().toString(), shown().containsAll(java.util.Arrays.asList("11,50 €", "Ajouter au panier")));
        AppLauncher.click(app, "-");
        AppLauncher.click(app, "+");
        AppLauncher.click(app, "+");
        AppLauncher.click(app, "-");
        assertTrue("never below one, then one more", AppLauncher.shownTexts(body().getBaseView()).contains("2"));
        assertEquals("the bar's price follows the quantity", String.format(java.util.Locale.getDefault(), "%.2f \u20ac", 23.0), ((android.widget.TextView) body().getBaseView().findViewWithTag("cart-bar-price")).getText().toString());
        AppLauncher.click(app, "Ajouter au panier");
        idle(2000);
        assertEquals("back on the menu", "delmazza_carte", body().getModule().getUid());
        assertEquals("[Veggie burger x2]", serverCartLines().toString());
        assertTrue(shown().toString(), shown().contains("23,00 €"));   // the menu's cart bar
    }

    @Test
    public void theBurgersSupplementsPageAddsTheChosenSupplementAtThePreviewedPrice() throws Exception {
        AppLauncher.openStoreMenu(app);
        AppLauncher.click(app, "Classic burger");
        AppLauncher.click(app, "Suivant");
        idle(1000);
        assertEquals("product_supplements", body().getModule().getUid());   // the bread (one choice) is taken alone
        assertEquals("the attribute's label, not its key", "Suppléments", AppLauncher.shownTexts(body().getBaseView()).get(0));
        assertTrue(shown().toString(), shown().containsAll(java.util.Arrays.asList("Frites", "3,00 €", "Sauce barbecue", "0,50 €")));
        AppLauncher.click(app, "Frites");
        AppLauncher.click(app, "Sauce barbecue");
        AppLauncher.click(app, "Sauce barbecue");
        idle(500);
        String preview = String.format(java.util.Locale.getDefault(), "%.2f \u20ac", 13.5);
        assertTrue(shown().toString(), shown().contains(preview));
        AppLauncher.click(app, "+");
        idle(500);
        String twice = String.format(java.util.Locale.getDefault(), "%.2f \u20ac", 27.0);
        assertTrue("the bar's price follows the quantity: " + shown(), shown().contains(twice) && !shown().contains(preview));
        AppLauncher.click(app, "Ajouter au panier");
        idle(2000);
        assertEquals("[Classic burger x2, Pain brioché x2, Frites x2]", serverCartLines().toString());
        assertEquals("27,00 €", ((Cart) run("mbv_commerce_plugin.GetCart2", "{}").get("cart")).getTotal().getFormatted());

        AppLauncher.click(app, "Classic burger");   // Paris had 2 fries: none is left for a third burger
        AppLauncher.click(app, "Suivant");
        AppLauncher.click(app, "Frites");
        AppLauncher.click(app, "Ajouter au panier");
        assertEquals("Impossible d'ajouter ce produit au panier.", AppLauncher.dismissAlert());
        assertEquals("product_supplements", body().getModule().getUid());
        assertEquals("[Classic burger x2, Pain brioché x2, Frites x2]", serverCartLines().toString());
    }

    /** Whether the app's loader (MainActivity's) is shown over the screen. */
    private boolean loaderShown() {
        return find(app.getWindow().getDecorView(), com.zenravel.client.android.mobyk.view.LoaderView.class).isShown();
    }

    @Test
    public void anAddOverTheStoresStockIsRefusedOnTheProductPageAndTheLoaderGoesEitherWay() throws Exception {
        AppLauncher.openStoreMenu(app);
        AppLauncher.click(app, "Salade César");   // the store has 3 left
        for (int i = 0; i < 3; i++) AppLauncher.click(app, "+");
        View add = app.getWindow().getDecorView().findViewWithTag("cart-bar-add");
        add.performClick();
        boolean loaderWhileAsked = false;
        for (int i = 0; i < 2000 && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();   // task by task: the server's answer comes in a later one than the loader's start
            loaderWhileAsked |= loaderShown();
            Thread.sleep(5);
        }
        assertTrue("the loader is up while the server is asked", loaderWhileAsked);
        assertEquals("Impossible d'ajouter ce produit au panier.", AppLauncher.dismissAlert());
        assertFalse(loaderShown());
        assertEquals("product_page", body().getModule().getUid());
        assertEquals("[]", serverCartLines().toString());

        AppLauncher.click(app, "-");
        AppLauncher.click(app, "Ajouter au panier");
        idle(2000);
        assertEquals("delmazza_carte", body().getModule().getUid());
        assertFalse(loaderShown());
        assertEquals("[Salade César x3]", serverCartLines().toString());
    }

    @Test
    public void cartFromTheFooterChangesALinesQuantityDeletesItThenTheHeaderClearsTheCart() throws Exception {
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(app).getEvents().clear();
        AppLauncher.openStoreMenu(app);
        AppLauncher.click(app, "Veggie burger");
        AppLauncher.click(app, "Ajouter au panier");
        idle(2000);
        AppLauncher.click(app, "Salade César");
        AppLauncher.click(app, "Ajouter au panier");
        idle(2000);
        AppLauncher.click(app, "Panier");
        idle(1000);
        assertEquals("9604631a-bfe4-4f3f-b430-f4540f347dd3", body().getModule().getUid());
        assertTrue(shown().toString(), shown().containsAll(java.util.Arrays.asList("Veggie burger", "x1", "11,50 €", "Commander", "Vider")));
        AppLauncher.click(app, "+");
        idle(1000);
        assertEquals("[Veggie burger x2, Salade César x1]", serverCartLines().toString());
        assertTrue(shown().toString(), shown().containsAll(java.util.Arrays.asList("x2", "32,50 €")));
        AppLauncher.click(app, "x");
        idle(1000);
        assertEquals("[Salade César x1]", serverCartLines().toString());
        assertFalse(shown().toString(), shown().contains("Veggie burger"));
        AppLauncher.click(app, "Vider");
        idle(1000);
        assertEquals("[]", serverCartLines().toString());
        assertFalse(shown().toString(), shown().contains("Salade César") || shown().contains("Vider"));
        // analytics: the footer's triggers track the added and the removed line
        assertEquals("[add_to_cart Veggie burger, add_to_cart Salade César, remove_from_cart Veggie burger]", AppLauncher.tracked(app, "item_name").toString());
    }

    @Test
    public void theMenusCartBarOpensTheCartWhoseOrderButtonShowsTheRecap() throws Exception {
        AppLauncher.openStoreMenu(app);
        AppLauncher.click(app, "Salade César");
        AppLauncher.click(app, "Ajouter au panier");
        idle(2000);
        AppLauncher.click(app, "ALLER AU PANIER");
        idle(1000);
        assertEquals("9604631a-bfe4-4f3f-b430-f4540f347dd3", body().getModule().getUid());
        AppLauncher.click(app, "Commander");
        idle(1000);
        assertEquals("cart_recap", body().getModule().getUid());
        assertTrue(shown().toString(), shown().containsAll(java.util.Arrays.asList("Salade César", "x1", "9,50 €", "Choisir le retrait")));
    }

    @Test
    public void thePickupScreensDayAndHourBecomeTheCartTime() throws Exception {
        AppLauncher.openStoreMenu(app);
        AppLauncher.click(app, "Veggie burger");
        AppLauncher.click(app, "Ajouter au panier");
        idle(2000);
        AppLauncher.click(app, "Panier");
        AppLauncher.click(app, "Commander");
        AppLauncher.click(app, "Choisir le retrait");
        AppLauncher.click(app, "À emporter");
        idle(1000);
        assertEquals("pickup", body().getModule().getUid());
        Slot first = (Slot) run("mbv_commerce_plugin.GetNextAvailabilitySlots", "{\"store_id\":" + s("1") + ",\"shipping_type\":" + s("pickup") + "}").get("first_hour_slot");
        View day = AppLauncher.row((MobyKActivity) app, "slot-days", 0);
        assertEquals(com.zenravel.mk_commons_plugin.utils.MKCommonsDateUtils.calendarItemFromDate(first.getDate()).getDay(), AppLauncher.shownTexts(day).get(0));
        assertEquals("a day the store takes orders is not dimmed", 1f, day.findViewWithTag("slot-day-cell").getAlpha(), 0f);
        day.performClick();
        idle(1000);
        View hour = AppLauncher.row((MobyKActivity) app, "slot-hours", 0);
        assertEquals(first.getLabel(), AppLauncher.shownTexts(hour).get(0));
        hour.performClick();
        idle(500);
        AppLauncher.click(app, "Valider le créneau");
        idle(1000);
        Cart cart = (Cart) run("mbv_commerce_plugin.GetCart2", "{}").get("cart");
        assertEquals(first.getDate(), Slot.generateSlot(cart.getWishTime()).getDate());
        assertEquals("payment", body().getModule().getUid());
    }

    private BodyController body() {
        return ((MobyKActivity) app).getBodyModule();
    }

    @Test
    public void missingInputsEndInTheCommandsErrors() throws Exception {
        assertEquals("Missing address", run("mbv_commerce_plugin.GetCategories", "{\"shipping_type\":" + s("pickup") + "}").get("error_message"));
        assertEquals("WRONG_ENDDATE", run("mk_commons_plugin.GenerateCalendarItems", "{\"number_of_days\":" + s("3") + "}").get("error_message"));
        assertEquals("WRONG_NUMBEROF_DAYS", run("mk_commons_plugin.GenerateCalendarItems", "{\"start_date\":{\"path\":\"event/today\"}}", "today", new Date()).get("error_message"));
        assertTrue(run("mbv_commerce_plugin.GetCart2", "{}").containsKey("error_message"));   // no store chosen yet
        assertTrue(run("mbv_commerce_plugin.ClearCart", "{}").containsKey("error_message"));
    }

    @Test
    public void addressSearchesEndInAnErrorWhenTheGeocoderCannotBeReached() throws Exception {
        server.getClass().getMethod("stop").invoke(server);
        assertTrue(run("mbv_address.SearchAddress", "{\"terms\":" + s("rue de rivoli") + "}").containsKey("error_message"));
        assertTrue(run("mbv_address.SearchAddressByLatLon", "{\"latlon\":" + s("48.8647,2.3684") + "}").containsKey("error_message"));
    }
}
