/*
 * Runs the app's commerce flows end to end against a StubServer on port 8089: address search and
 * profiles, shipping method and slot choice, card payment, coupons, order listing and tracking,
 * and the analytics events they fire. Tests tap through screens with AppLauncher, then check the
 * app's module uid, shown texts and CommerceCenter's current cart, and read the server's state
 * over HTTP with http or page. Those two share the cookie and csrf fields: openStoreMenu sets only
 * cookie, for the app's shared account, while demoSession sets both for the demo customer, and a
 * field not yet set is null. The flow helpers build on each other, each starting where the
 * previous one ends, and ShadowMapView swaps in a map that records marker positions.
 */
package com.zenravel.mbv_commerce_plugin.command;

import static com.zenravel.host.AppLauncher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.services.GeoPositionManager;
import com.zenravel.host.AppLauncher;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.fragment.WebViewFragment;
import android.webkit.WebView;
import android.widget.EditText;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.entity.Slot;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.List;

import stubs.server.StubServer;

/** Address search and profiles, shipping, slots, payment, coupons, orders and tracking, commerce analytics: commerce instructions fired in the started app, checked on the stub server. */
@RunWith(HostTestRunner.class)
public class CommerceJobsTest {

    private StubServer server;
    private RootControllerActivity app;

    @Before
    public void startApp() throws Exception {
        // Started before each test on the port the app's URLs use, localhost:8089, as the tracking
        // URL checked below shows.
        server = StubServer.start(8089);
        app = (RootControllerActivity) AppLauncher.start();
        // Analytics events are cleared after start-up, so AppLauncher.tracked lists only the
        // events the test itself causes.
        FirebaseAnalytics.getInstance(app).getEvents().clear();
    }

    @After
    public void stopServer() {
        // Runs after every test, a failing one included.
        server.stop();
    }

    /** The stub server's own JSON, asked with the app's session (the anonymous mobile_app account). */
    private JsonObject http(String method, String path, String form) throws Exception {
        // Sends whatever cookie and csrf the last session helper stored; before either helper
        // runs, both are null.
        return AppLauncher.stubCall(method, path, form, cookie, csrf);
    }

    private String page(String method, String url, String form) throws Exception {
        // Same session as http, but returns the page's raw text instead of JSON; used for the
        // payment pages.
        return AppLauncher.stubPage(method, url, form, cookie, csrf);
    }

    /**
     * Reassigned by openStoreMenu and demoSession, so server reads after a switch are made as the
     * new user.
     */
    private String cookie, csrf;

    @Test
    public void theLandingAddressIsSearchedByTextThenByPosition() throws Exception {
        AppLauncher.click(app, "Restaurants");
        AppLauncher.click(app, "Saisir une adresse de livraison");
        AppLauncher.type(app, "C7CDB141-B191-432E-B3EF-7D56E79F378E", "rue de rivoli");
        assertTrue(AppLauncher.shownTexts(app.getWindow().getDecorView()).contains("12 Rue de Rivoli 75004 Paris"));

        Location here = new Location("fused");   // the position the phone's location provider reports
        here.setLatitude(48.8647);
        here.setLongitude(2.3684);
        // The position is reported through a GeoPositionManager before the tap, so the
        // position-based search has a location to search around.
        new GeoPositionManager().onLocationChanged(here);
        AppLauncher.click(app, "Autour de moi");
        RecyclerView addresses = find(app.getWindow().getDecorView().findViewWithTag("mkt-address-list"), RecyclerView.class);
        AppLauncher.waitUntil(() -> addresses.getAdapter().getItemCount() == 5);   // the geocoder's answer
        assertEquals(5, addresses.getAdapter().getItemCount());
        AppLauncher.click(app, "10 Rue Oberkampf 75011 Paris");
        AppLauncher.waitForText(app, "Chillshack Paris");
        List<String> landing = AppLauncher.shownTexts(app.getWindow().getDecorView());
        assertTrue(landing.toString(), landing.contains("10 Rue Oberkampf 75011 Paris") && landing.contains("Chillshack Paris"));   // it delivers there
    }

    /** The demo customer's own session on the stub, for the HTTP checks of the server's state. */
    private void demoSession() throws Exception {
        // Logging in as demo gives the server checks access to that customer's profiles and
        // orders.
        JsonObject login = http("POST", "user/login", "username=demo&password=demo1234");
        cookie = login.get("session_name").getAsString() + "=" + login.get("sessid").getAsString();
        // The login answer's token becomes csrf, whereas openStoreMenu keeps only the cookie.
        csrf = login.get("token").getAsString();
    }

    @Test
    public void managesAddressProfilesFromTheAccount() throws Exception {
        AppLauncher.logInFromAccount(app, "demo", "demo1234");
        AppLauncher.click(app, "Mes adresses");
        AppLauncher.click(app, "Ajouter une adresse");
        // An address that cannot be resolved: saving is refused with an alert and the page stays
        // on address_new.
        AppLauncher.typeIn(app, "Bureau", "nulle part", "Bob", "0611223344");
        AppLauncher.click(app, "Enregistrer");
        assertEquals("L'adresse n'est pas valide", AppLauncher.dismissAlert());
        assertEquals("address_new", app.getBodyModule().getModule().getUid());
        // A four-digit phone is rejected by the app's own check.
        AppLauncher.typeIn(app, "Bureau", "10 rue oberkampf paris", "Bob", "0611");
        AppLauncher.click(app, "Enregistrer");
        assertEquals("Numéro de téléphone invalide", AppLauncher.dismissAlert()); // checked before sending
        assertEquals("address_new", app.getBodyModule().getModule().getUid());
        AppLauncher.typeIn(app, "Bureau", "10 rue oberkampf paris", "Bob", "0611223344");
        AppLauncher.click(app, "Enregistrer");
        AppLauncher.waitForText(app, "Ajouter une adresse");
        AppLauncher.click(app, "Bureau");
        // The saved profile shows the resolved address, not the typed text.
        AppLauncher.waitForText(app, "10 Rue Oberkampf 75011 Paris");
        assertTrue(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("10 Rue Oberkampf 75011 Paris"));
        // Blank address and name, only the label and a four-digit phone: the app's check rejects
        // the phone.
        AppLauncher.typeIn(app, "Travail", "", "", "0611");
        AppLauncher.click(app, "Enregistrer");
        assertEquals("Numéro de téléphone invalide", AppLauncher.dismissAlert());
        AppLauncher.typeIn(app, "Travail", "", "", "06-11-22-3"); // ten characters: sent, and the server refuses it
        AppLauncher.click(app, "Enregistrer");
        assertEquals("Le numéro de téléphone n'est pas valide", AppLauncher.dismissAlert());
        assertEquals("address_detail", app.getBodyModule().getModule().getUid());
        AppLauncher.typeIn(app, "Travail", "", "", ""); // a blank field keeps the profile's value
        AppLauncher.click(app, "Enregistrer");
        AppLauncher.waitForText(app, "Ajouter une adresse");
        AppLauncher.click(app, "Travail");
        // Marks the profile as default, checked below through is_default.
        AppLauncher.click(app, "Adresse par défaut");
        AppLauncher.waitForText(app, "Ajouter une adresse");
        AppLauncher.click(app, "Maison");
        // Bureau was renamed Travail above and Maison is deleted here, so the server should hold a
        // single profile.
        AppLauncher.click(app, "Supprimer");
        AppLauncher.waitForText(app, "Ajouter une adresse");
        assertFalse(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("Maison"));

        // Switches http to demo's session, since the profiles belong to that user.
        demoSession();
        JsonArray profiles = http("GET", "mbv_profile", null).getAsJsonArray("profiles");
        assertEquals(1, profiles.size());
        assertEquals("Travail", profiles.get(0).getAsJsonObject().get("label").getAsString());
        assertTrue(profiles.get(0).getAsJsonObject().get("is_default").getAsBoolean());

        AppLauncher.click(app, "Restaurants");   // the landing's address picker lists the saved address; picking it sets the landing's address
        AppLauncher.click(app, "Saisir une adresse de livraison");
        AppLauncher.click(app, "Travail");
        AppLauncher.waitForText(app, "Chillshack Paris");
        assertEquals("mkt_landing", app.getBodyModule().getModule().getUid());
        assertTrue(AppLauncher.shownTexts(app.getWindow().getDecorView()).contains("10 Rue Oberkampf 75011 Paris"));
    }

    /**
     * Fetches the order's JSON anew with the current session on each call, so every assert sees
     * the server's latest state.
     */
    private JsonObject order(String id) throws Exception {
        return http("GET", "mbv_order/" + id, null);
    }

    /** The store's menu of store 1 for pickup, opened from the start; the stub's own answers are read with the app's shared account. */
    private void openStoreMenu() throws Exception {
        // The shared app account's session is used for later server reads; csrf keeps whatever
        // value it had.
        JsonObject login = http("POST", "user/login", "username=mobile_app&password=app-secret");
        cookie = login.get("session_name").getAsString() + "=" + login.get("sessid").getAsString();
        AppLauncher.openStoreMenu(app);
    }

    /** From the start: the store's menu, two veggie burgers added to the cart, then the cart. */
    private void twoVeggieBurgersInTheCart() throws Exception {
        openStoreMenu();
        AppLauncher.click(app, "Veggie burger");
        // Raises the quantity to two before adding, so the cart totals 23,00 €, two at 11,50 €.
        AppLauncher.click(app, "+");
        AppLauncher.click(app, "Ajouter au panier");
        AppLauncher.click(app, "Panier");
    }

    /** From the menu: two veggie burgers in the cart, then the cart, its recap, the pickup and its first slot; returns the cart's order id. */
    private String pickupSlotChosen() throws Exception {
        twoVeggieBurgersInTheCart();
        return firstSlotOf("À emporter");
    }

    /** From the cart: its recap, the shipping method of the given title and its first slot; returns the cart's order id. */
    private String firstSlotOf(String method) throws Exception {
        // Expects to start on the cart page.
        AppLauncher.click(app, "Commander");
        // Waits for both the recap module and its lines, so the next tap finds the recap's content
        // drawn.
        AppLauncher.waitUntil(() -> "cart_recap".equals(app.getBodyModule().getModule().getUid())
                && AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("Veggie burger"));
        AppLauncher.click(app, "Choisir le retrait");
        AppLauncher.waitForText(app, "Livraison");
        // Exactly two methods, in this order, with their fees: pickup free, delivery 2,50 €.
        assertEquals("[À emporter, 0,00 €, Livraison, 2,50 €]", AppLauncher.shownTexts(app.getBodyModule().getBaseView().findViewWithTag("shipping-methods")).toString());
        AppLauncher.click(app, method);
        // First day row, then first hour row; idle lets each tap's work run before the next list
        // is read.
        AppLauncher.row(app, "slot-days", 0).performClick();
        idle();
        AppLauncher.row(app, "slot-hours", 0).performClick();
        idle();
        // Read from the app's cart once the slot is chosen; the tests use it to look the order up
        // on the server.
        return CommerceCenter.getInstance().getCurrentCart().getStringOrderId();
    }

    /** Play services hand the map view its map: here a renderer that records the markers it is given (cf. MapJobsTest). */
    @Implements(MapView.class)
    public static class ShadowMapView extends org.robolectric.shadows.ShadowViewGroup {
        /**
         * Static, so it is shared by every map this shadow builds; only the pickup test reads it.
         */
        static final List<LatLng> MARKERS = new java.util.ArrayList<>();

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            // Answers at once, on the calling thread, with a GoogleMap over a proxy delegate.
            callback.onMapReady(new GoogleMap(renderer(IGoogleMapDelegate.class)));
        }

        /**
         * Builds a dynamic proxy for any interface. Each addMarker call records the marker's
         * position; a method returning an interface gets a new proxy, a boolean return gives
         * false, and any other return gives null, so a method with another primitive return type
         * cannot be answered.
         */
        static <T> T renderer(Class<T> type) {
            return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
                if (m.getName().equals("addMarker")) MARKERS.add(((MarkerOptions) args[0]).getPosition());
                Class<?> r = m.getReturnType();
                return r.isInterface() ? renderer(r) : r == boolean.class ? Boolean.FALSE : null;
            }));
        }
    }

    @Test
    @Config(shadows = ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps")
    public void pickupChosenAmongTheShippingMethodsShowsTheStoreOnItsMapAndAppliesTheSlot() throws Exception {
        // Hands CameraUpdateFactory a proxy delegate from the same renderer before the pickup
        // screen opens, so its calls are answered by proxies.
        CameraUpdateFactory.zza(ShadowMapView.renderer(ICameraUpdateFactoryDelegate.class));
        String order = pickupSlotChosen();
        assertEquals("pickup", app.getBodyModule().getModule().getUid());
        assertTrue(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("Chillshack Paris"));
        // A single marker, the store's position.
        assertEquals("[lat/lng: (48.8556,2.3589)]", ShadowMapView.MARKERS.toString());
        // The chosen slot's date is read from the app's context before validating, to compare with
        // the order's wish time on the server.
        String slot = ((Slot) ContextUtils.getEntityInContextByName(app.getContentAccessor(), "selected_slot")).getDateString();
        AppLauncher.click(app, "Valider le créneau");
        AppLauncher.waitForPage(app, "payment");
        // Read with the app account's session that openStoreMenu set.
        assertEquals("pickup", order(order).getAsJsonObject("shipping_type").get("shipping_type").getAsString());
        assertEquals(slot, order(order).get("customer_wish_time").getAsString());
        assertEquals("payment", app.getBodyModule().getModule().getUid());
    }

    /** Taps "Carte bancaire" on the payment screen and answers the payment page of the given total with the given status, as the bank does; waits for the text the app then shows. */
    private void payByCard(String total, String status, String shown) throws Exception {
        AppLauncher.click(app, "Carte bancaire");
        // The payment page opens in a WebViewFragment under the tag "dialog".
        WebViewFragment dialog = (WebViewFragment) app.getSupportFragmentManager().findFragmentByTag("dialog");
        WebView web = find((ViewGroup) dialog.getView(), WebView.class);
        // The URL the web view was asked to load; the test fetches that page itself through page.
        String payPage = shadowOf(web).getLastLoadedUrl();
        // Checks the page shows the expected total, such as 23,00 for two burgers picked up.
        assertTrue(page("GET", payPage, null).contains(total));
        // The return URL is built from the pay page: a page P?key=K gives
        // P/return?key=K&status=REFUSED.
        String back = payPage.replace("?key=", "/return?key=") + "&status=" + status;
        // The server records the status first, as the bank's return call would.
        page("GET", back, null);
        // Then the web view client is told the return page finished, which is when the app acts on
        // the payment.
        shadowOf(web).getWebViewClient().onPageFinished(web, back);
        AppLauncher.waitForText(app, shown);
    }

    @Test
    public void paysByCardAfterARefusalThenShowsThePlacedOrderAndTheEmptiedCart() throws Exception {
        String order = pickupSlotChosen();
        AppLauncher.click(app, "Valider le créneau");
        // A refused payment leaves the order in cart status and the app on the payment page, so a
        // second try can follow on the same order.
        payByCard("23,00", "REFUSED", "refused");
        assertEquals("payment", app.getBodyModule().getModule().getUid());
        assertTrue(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("refused"));
        assertEquals("cart", order(order).get("status").getAsString());
        // The same order paid again, now accepted.
        payByCard("23,00", "SUCCESSED", "Merci pour votre commande");
        assertEquals("order_placed", app.getBodyModule().getModule().getUid());
        assertTrue(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).containsAll(java.util.Arrays.asList("Merci pour votre commande", order, "Chillshack Paris", "Mes commandes")));
        // Once paid, the server moves the order from cart to pending.
        assertEquals("pending", order(order).get("status").getAsString());
        assertEquals("the app's cart is refreshed: a new, empty one", 0, CommerceCenter.getInstance().getCurrentCart().getNbItem());
        assertFalse(CommerceCenter.getInstance().getCurrentCart().getStringOrderId().equals(order));
        // analytics: the footer's triggers run the tracking commands on the cart and checkout events
        assertEquals("[add_to_cart, begin_checkout paygreen, purchase paygreen false, begin_checkout paygreen, purchase paygreen true]",
                AppLauncher.tracked(app, "payment_type", "purchase_status").toString());
        AppLauncher.click(app, "Mes commandes");
        AppLauncher.waitForPage(app, "my_orders");
        assertEquals("my_orders", app.getBodyModule().getModule().getUid());
        AppLauncher.waitForText(app, order);
        assertTrue(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).containsAll(java.util.Arrays.asList(order, "Commande reçue")));
    }

    @Test
    public void deliveryLinksTheAddressProfilePickedForTheSlotToTheOrderThenPaysAndPlacesIt() throws Exception {
        AppLauncher.logInFromAccount(app, "demo", "demo1234");
        AppLauncher.click(app, "Panier");   // no store chosen yet: no cart, and no minimum to show
        assertEquals("[Ajouter un code promo, Mes offres, Commander]", AppLauncher.shownTexts(app.getBodyModule().getBaseView()).toString());
        AppLauncher.click(app, "Restaurants");   // delivery comes first: the address, then the stores that deliver it
        AppLauncher.click(app, "Saisir une adresse de livraison");
        AppLauncher.type(app, "C7CDB141-B191-432E-B3EF-7D56E79F378E", "rue de rivoli");
        AppLauncher.click(app, "12 Rue de Rivoli 75004 Paris");
        AppLauncher.click(app, "Chillshack Paris");
        AppLauncher.click(app, "Voir la carte");
        AppLauncher.click(app, "Veggie burger");
        AppLauncher.click(app, "Ajouter au panier");
        AppLauncher.click(app, "Panier");
        String minimum = "Minimum de commande : 15.0 €";   // the store's for delivery, which 11,50 € does not reach
        assertTrue(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains(minimum));
        AppLauncher.click(app, "+");   // 23,00 €
        // Waits for the cart updated by the server before the check below.
        AppLauncher.waitUntil(() -> !AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains(minimum));   // the cart's answer
        assertFalse(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains(minimum));
        String order = firstSlotOf("Livraison");
        AppLauncher.click(app, "Valider le créneau");
        assertEquals("no address profile yet: the server refuses the slot", "Profile est requis", AppLauncher.dismissAlert());
        assertEquals("pickup", app.getBodyModule().getModule().getUid());

        AppLauncher.click(app, "Maison");   // one of demo's address profiles, listed under the slots
        // Waits until the profile's address appears twice on the page, then checks it.
        AppLauncher.waitUntil(() -> java.util.Collections.frequency(AppLauncher.shownTexts(app.getBodyModule().getBaseView()), "5 Rue de la Verrerie 75004 Paris") == 2);
        assertEquals(2, java.util.Collections.frequency(AppLauncher.shownTexts(app.getBodyModule().getBaseView()), "5 Rue de la Verrerie 75004 Paris"));
        // The order is demo's, so it is read with demo's session.
        demoSession();
        // The profile picked in the app is now linked to the order as its shipping profile.
        assertEquals("301", order(order).getAsJsonObject("customer_profile").getAsJsonObject("shipping").get("profile_id").getAsString());
        AppLauncher.click(app, "Valider le créneau");
        AppLauncher.waitForPage(app, "payment");
        assertEquals("payment", app.getBodyModule().getModule().getUid());
        // 23,00 € of burgers plus 2,50 € delivery gives 25,50.
        payByCard("25,50", "SUCCESSED", "Merci pour votre commande");
        assertEquals("order_placed", app.getBodyModule().getModule().getUid());
        assertEquals("pending", order(order).get("status").getAsString());
        assertEquals("delivery", order(order).getAsJsonObject("shipping_type").get("shipping_type").getAsString());
        assertEquals("Maison", order(order).getAsJsonObject("customer_profile").getAsJsonObject("shipping").get("label").getAsString());
    }

    /** Opens the coupon popup of the cart, types the code in it and validates it. */
    private void typeCoupon(String code) throws Exception {
        AppLauncher.click(app, "Ajouter un code promo");
        // Waits until the dialog and its input both exist, since the popup's view is built after
        // the tap's work.
        AppLauncher.waitUntil(() -> app.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && find(app.getSupportFragmentManager().findFragmentByTag("dialog").getView(), EditText.class) != null);
        View popup = app.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        EditText input = find(popup, EditText.class);
        // Focus first, then the text, as a user's typing would set them.
        input.requestFocus();
        input.setText(code);
        AppLauncher.clickIn(popup, "Valider");
    }

    @Test
    public void theCartsCouponPopupAppliesTheTypedCodeOnlyWhereItIsValidAndTheDiscountLineRemovesIt() throws Exception {
        twoVeggieBurgersInTheCart();
        String order = CommerceCenter.getInstance().getCurrentCart().getStringOrderId();
        // LYON5 is refused for this order: an alert, and no coupon on the server.
        typeCoupon("LYON5");
        assertEquals("Failed discount", AppLauncher.dismissAlert());
        assertEquals(0, order(order).getAsJsonArray("coupons").size());
        assertTrue(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("Ajouter un code promo"));
        typeCoupon("BIENVENUE");
        // Amounts are in cents: 10 % of 2300 is 230, so 2070, shown as 20,70 € with -2,30 €. The
        // wait uses below 2071 and the exact value is asserted after.
        AppLauncher.waitUntil(() -> CommerceCenter.getInstance().getCurrentCart().getTotal().getAmount() < 2071); // the cart's answer
        assertEquals("BIENVENUE", order(order).getAsJsonArray("coupons").get(0).getAsString());
        List<String> shown = AppLauncher.shownTexts(app.getBodyModule().getBaseView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("-10 % sur votre première commande", "-2,30 €", "20,70 €")));
        assertEquals("the app's cart follows", 2070, CommerceCenter.getInstance().getCurrentCart().getTotal().getAmount(), 0.001);
        AppLauncher.click(app, "Retirer");
        // The total returns to 2300 once the coupon is removed; above 2299 ends the wait.
        AppLauncher.waitUntil(() -> CommerceCenter.getInstance().getCurrentCart().getTotal().getAmount() > 2299);
        assertEquals(0, order(order).getAsJsonArray("coupons").size());
        assertTrue(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("23,00 €"));
        assertEquals(2300, CommerceCenter.getInstance().getCurrentCart().getTotal().getAmount(), 0.001);
        // Entries 1 and 2 of the coupon events; entry 0 is not compared.
        assertEquals("[select_promotion BIENVENUE, remove_from_cart BIENVENUE]", AppLauncher.tracked(app, "coupon").subList(1, 3).toString());
    }

    @Test
    public void listsThePlacedOrderShowsItsDetailAndItsDeliveryTrackingPage() throws Exception {
        // Places an order for demo directly and returns its id.
        String order = AppLauncher.placeOrder("demo", "demo1234");
        AppLauncher.logInFromAccount(app, "demo", "demo1234");
        assertFalse(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("Commandes du restaurant")); // a customer
        AppLauncher.click(app, "Mes commandes");
        AppLauncher.waitForText(app, order);
        // The list's first row must be the placed order, as the check on its texts confirms.
        ViewGroup row = (ViewGroup) find((ViewGroup) app.getBodyModule().getBaseView(), RecyclerView.class).getChildAt(0);
        assertTrue(AppLauncher.shownTexts(row).containsAll(java.util.Arrays.asList(order, "Commande reçue")));
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick(); // its one column
        AppLauncher.waitForText(app, "Chillshack Paris");
        assertTrue(AppLauncher.shownTexts(app.getBodyModule().getBaseView()).contains("Chillshack Paris"));
        AppLauncher.click(app, "Suivre ma commande");
        // Waits for the tracking page's WebView, since the page changes asynchronously.
        AppLauncher.waitUntil(() -> find((ViewGroup) app.getBodyModule().getBaseView(), WebView.class) != null);
        WebView web = find((ViewGroup) app.getBodyModule().getBaseView(), WebView.class);
        // The tracking URL is built from the order id under the server's base path.
        assertEquals("http://localhost:8089/drupal/mbv_order/" + order + "/tracking", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Ten steps of 100 ms of main-looper time, one simulated second, with no real sleep.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
