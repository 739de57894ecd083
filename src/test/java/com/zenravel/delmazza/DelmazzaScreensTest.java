/*
 * Walks the delmazza screens the way a user would, by tapping shown texts from the home page,
 * against a stub server on port 8089 started before each test and stopped after it. Helpers choose
 * a restaurant through its confirmation popup and add products from the carte. Other helpers read
 * the body module's entities and texts, the dialog fragment tagged "dialog", and the carte's
 * sections. The tests cover the flows that depend on the chosen restaurant: home and carte
 * contents, cart badge, pickup slot and payment, order list, contact map and hours, and the promo
 * popup.
 */
package com.zenravel.delmazza;

import static com.zenravel.host.AppLauncher.find;
import static com.zenravel.client.android.mobyk.services.action.command.ModuleScriptJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.services.GeoPositionManager;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.host.AppLauncher;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Availability;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServer;

/** The delmazza screens, reached from the home by taps, against the stub server. */
@RunWith(HostTestRunner.class)
public class DelmazzaScreensTest {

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

    /** From the home: the carte, the product's page, "+" for each more one, then "Ajouter au panier" (back on the carte). */
    private void addFromTheCarte(String product, int quantity) throws Exception {
        // A quantity of 1 taps "+" no time, a quantity of 3 taps it twice.
        AppLauncher.click(app, "La carte");
        AppLauncher.click(app, product);
        for (int i = 1; i < quantity; i++) AppLauncher.click(app, "+");
        AppLauncher.click(app, "Ajouter au panier");
    }

    /** From the home: the restaurant list, a tap on the restaurant, "Oui" in the popup; returns the popup's texts. */
    private List<String> chooseRestaurant(String title) throws Exception {
        AppLauncher.click(app, "Changer de restaurant");
        AppLauncher.click(app, title);
        // The popup's texts are read before "Oui" is tapped, which closes the popup.
        List<String> popup = AppLauncher.shownTexts(dialog().getView());
        AppLauncher.clickIn(dialog().getView(), "Oui");
        return popup;
    }

    private Fragment dialog() {
        // Returns null when no dialog is shown, which tests use to check that a popup closed.
        return app.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private List<String> homeTitles() {
        List<String> titles = new ArrayList<>();
        // Reads field 36013 of each current entity of the body module, the value compared as the
        // title.
        for (IEntity e : app.getBodyModule().getEntities().getCurrentEntities()) titles.add(e.getStringContentByFieldId(36013));
        return titles;
    }

    private List<String> shown() {
        return AppLauncher.shownTexts(app.getBodyModule().getBaseView());
    }

    @Test
    public void choosingAStoreRefreshesTheHomeAndItsCarteWhoseProductsOpenTheirPageAndTheFooterBadgeCountsTheCart() throws Exception {
        List<String> popup = chooseRestaurant("Chillshack Lyon");
        assertTrue(popup.toString(), popup.contains("En changeant d\u2019adresse de restaurant, votre panier va changer et certains produits peuvent ne plus être disponibles."));
        assertEquals("home", app.getBodyModule().getModule().getUid());
        assertEquals(Arrays.asList("Classic burger", "Salade César"), homeTitles());
        assertEquals("Votre restaurant est choisi", ShadowToast.getTextOfLatestToast());
        AppLauncher.click(app, "La carte");
        // Kept so that, after leaving the page, the test can check this carte module no longer
        // listens on the EventBus.
        Object carte = app.getBodyModule();
        AppLauncher.click(app, "Salade César");
        AppLauncher.waitForPage(app, "product_page");
        assertEquals("product_page", app.getBodyModule().getModule().getUid());
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("Salade César", "9,50 €", "Ajouter au panier")));

        AppLauncher.click(app, "Accueil");
        assertFalse("the carte left, it no longer follows the cart", EventBus.getDefault().isRegistered(carte));
        chooseRestaurant("Chillshack Paris");
        assertEquals(Arrays.asList("Classic burger", "Veggie burger", "Salade César", "Burger au choix"), homeTitles());
        addFromTheCarte("Salade César", 3);
        // Each section's texts are sorted as strings, so prices come first, then names in
        // alphabetical order. The burger section holds the products not in the salad category.
        assertEquals(Arrays.asList(Arrays.asList("10,50 €", "10,50 €", "11,50 €", "Burger au choix", "Burgers", "Classic burger", "Veggie burger"),
                Arrays.asList("9,50 €", "Salade César", "Salades")), carteSections());
        List<String> footer = AppLauncher.shownTexts(app.getFooterModule().getBaseView());
        // Adding three salads shows "3" in the footer.
        assertTrue(footer.toString(), footer.contains("3"));
    }

    /** The texts of each section of the shown carte (its category and its products), each sorted. */
    private List<List<String>> carteSections() {
        // The first RecyclerView in the body holds one child per category section.
        ViewGroup sections = find(app.getBodyModule().getBaseView(), RecyclerView.class);
        List<List<String>> shown = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            shown.add(AppLauncher.shownTexts(sections.getChildAt(i)));
            // Sorting makes the comparison independent of the order views are laid out in.
            Collections.sort(shown.get(i));
        }
        return shown;
    }

    @Test
    public void theCarteOfAStoreWithOneCategoryShowsItUnderThatCategory() throws Exception {
        // The stub is restarted on the same port with a copy of its data in which the second
        // store's catalog lacks its second entry.
        server.stop();   // Lyon's catalog without its salad: burgers only
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")).getAsJsonObject();
        data.getAsJsonArray("stores").get(1).getAsJsonObject().getAsJsonArray("catalog").remove(1);
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        // The temporary file replaces the default data for the rest of this test only; the next
        // test starts a server on the default data again.
        server = StubServer.start(8089, file.getPath());
        chooseRestaurant("Chillshack Lyon");
        AppLauncher.click(app, "La carte");
        assertEquals(Collections.singletonList(Arrays.asList("10,50 €", "Burgers", "Classic burger")), carteSections());
    }

    /** The payment page's list of pickup times, once the cart's answer has shown them (a loaded machine answers late). */
    private RecyclerView slotList() throws Exception {
        // Waits until the list shows more than one row, since the slot helper and test click on
        // rows 0 and 1.
        AppLauncher.waitUntil(() -> find(app.getBodyModule().getBaseView(), RecyclerView.class) != null
                && find(app.getBodyModule().getBaseView(), RecyclerView.class).getChildCount() > 1);
        return find(app.getBodyModule().getBaseView(), RecyclerView.class);
    }

    /** At first start (no restaurant chosen), a home page's button opens the restaurant list; the restaurant chosen there, the tapped page opens with it. */
    private void firstStartOpens(String button, String restaurant, String page) throws Exception {
        AppLauncher.click(app, button);
        // This page uid is the restaurant list that opens when no restaurant has been chosen.
        AppLauncher.waitForPage(app, "874448D6-C481-42C7-7796-AAA51CA7C86B");
        assertEquals("874448D6-C481-42C7-7796-AAA51CA7C86B", app.getBodyModule().getModule().getUid());
        AppLauncher.click(app, restaurant);
        AppLauncher.clickIn(dialog().getView(), "Oui");
        AppLauncher.waitForPage(app, page);
        assertEquals(page, app.getBodyModule().getModule().getUid());
    }

    @Test
    public void firstStartWithoutARestaurantEachHomePageAsksForItThenOpensWithIt() throws Exception {
        firstStartOpens("La carte", "Chillshack Lyon", "delmazza_carte");
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("Classic burger", "Salade César")) && !shown().contains("Veggie burger"));

        // Removing the stored store id brings back the first-start state for the next button.
        com.zenravel.commons.utils.PreferenceHelper.removeCustomPreference(app, "current_store_id");   // as at first start again
        AppLauncher.click(app, "Accueil");
        firstStartOpens("Commander à emporter", "Chillshack Paris", "delmazza_pickup");
        AppLauncher.waitForText(app, "12 Rue de Rivoli 75004 Paris");
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("Retrait au restaurant", "Chillshack Paris", "12 Rue de Rivoli 75004 Paris")));

        com.zenravel.commons.utils.PreferenceHelper.removeCustomPreference(app, "current_store_id");
        AppLauncher.click(app, "Accueil");
        firstStartOpens("Contact", "Chillshack Lyon", "delmazza_contact");
        // The expected value is the second day's hours, as the contact test's week listing shows
        // for mardi.
        AppLauncher.waitForText(app, "12:00-14:00\t\t 19:00-22:00");   // its opening hours, Tuesday's here
        assertEquals("12:00-14:00\t\t 19:00-22:00", ((TextView) app.getWindow().getDecorView().findViewWithTag("VALUE_1")).getText().toString());
    }

    @Test
    public void pickupSlotThenPaymentModeUnlockTheOrderBarWhoseOrderIsPlacedThenListedWithItsDetail() throws Exception {
        chooseRestaurant("Chillshack Paris");
        addFromTheCarte("Salade César", 1);
        AppLauncher.click(app, "Accueil");
        AppLauncher.click(app, "Commander à emporter");
        AppLauncher.waitForText(app, "12 Rue de Rivoli 75004 Paris");
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("Retrait au restaurant", "Chillshack Paris", "12 Rue de Rivoli 75004 Paris")));
        AppLauncher.click(app, "Choisir mon créneau");
        // a time and a payment mode picked, then left: the page shown again has neither, and its order bar waits for a new pick
        ((ViewGroup) slotList().getChildAt(1)).getChildAt(0).performClick();
        idle();
        AppLauncher.click(app, "Payer sur place");
        AppLauncher.click(app, "Accueil");
        AppLauncher.click(app, "Commander à emporter");
        AppLauncher.click(app, "Choisir mon créneau");
        View pay = app.getWindow().getDecorView().findViewWithTag("delmazza-payment-next");
        View order = app.getWindow().getDecorView().findViewWithTag("delmazza-payment-order");
        // Before any pick, the payment step is hidden and the order button disabled.
        assertFalse(pay.isShown() || order.isEnabled());
        RecyclerView slots = slotList();
        assertFalse(slots.getChildAt(1).findViewWithTag("delmazza-payment-slot-selected").isShown());
        String first = AppLauncher.shownTexts(slots.getChildAt(0)).get(0);
        // Slot labels look like "12H30".
        assertTrue(first, first.matches("\\d\\dH\\d\\d"));
        ((ViewGroup) slots.getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertTrue(pay.isShown());
        // The selected slot in the context uses ":" where the list shows "H", so the label is
        // converted before comparing.
        assertEquals(first, ((Availability) ContextUtils.getEntityInContextByName(app.getContentAccessor(), "delmazza_selected_slot")).getLabel().replace(":", "H"));
        // The picked row shows its selected marker instead of its label, while the other row keeps
        // its label.
        assertTrue(slots.getChildAt(0).findViewWithTag("delmazza-payment-slot-selected").isShown() && !slots.getChildAt(0).findViewWithTag("delmazza-payment-slot-label").isShown());
        assertTrue(slots.getChildAt(1).findViewWithTag("delmazza-payment-slot-label").isShown() && !slots.getChildAt(1).findViewWithTag("delmazza-payment-slot-selected").isShown());
        assertFalse(order.isEnabled());
        AppLauncher.click(app, "Payer sur place");
        // "Payer sur place" stores "onsite" as paymentmode, and only then is the order button
        // enabled.
        assertEquals("onsite", ContextUtils.getValueInContext(app.getContentAccessor(), "paymentmode"));
        assertTrue(order.isEnabled());

        AppLauncher.click(app, "J'ai un code promo");
        assertTrue(AppLauncher.shownTexts(dialog().getView()).containsAll(Arrays.asList("Code promo", "Appliquer", "Valider", "Annuler")));
        AppLauncher.clickIn(dialog().getView(), "Annuler");
        assertNull(dialog());

        // The cart's order id is read before ordering, then looked for on the confirmation page
        // and in the order list.
        String id = CommerceCenter.getInstance().getCurrentCart().getStringOrderId();
        AppLauncher.click(app, "Commander");
        AppLauncher.waitForPage(app, "order_placed");
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("Merci pour votre commande", id, "Commande reçue", "Chillshack Paris")));
        // The confirmation shows the pickup time in "12:30" form at the end of one of its texts.
        assertTrue(shown().toString(), shown().stream().anyMatch(t -> t.endsWith(" " + first.replace("H", ":"))));
        AppLauncher.click(app, "Accueil");
        AppLauncher.click(app, "Mes commandes");
        AppLauncher.waitForText(app, id);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("Mes commandes passées", id, "Commande reçue")));
        AppLauncher.click(app, id);
        AppLauncher.waitForText(app, "Salade César");
        assertEquals("delmazza_order_detail", app.getBodyModule().getModule().getUid());
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("Salade César", "Merci pour votre commande")));
    }

    @Test
    public void contactShowsTheStoreMapAndHoursAndItsItineraryOpensGoogleMaps() throws Exception {
        chooseRestaurant("Chillshack Lyon");
        AppLauncher.click(app, "Contact");
        View root = app.getWindow().getDecorView();
        // The first entity of the contact page is the chosen store, whose nid is "2".
        assertEquals("2", ((Store) app.getBodyModule().getEntities().getCurrentEntities().get(0)).getNid());
        assertTrue(app.getSupportFragmentManager().findFragmentByTag("Map").isAdded());
        assertEquals(View.GONE, root.findViewWithTag("449AD52E-0E84-12B3-2350-87F4948F2B58").getVisibility());
        List<String> week = new ArrayList<>();
        // Tags KEY_d and VALUE_d for d from 0 to 6 give each day's name and hours, starting on
        // lundi and ending on dimanche.
        for (int d = 0; d < 7; d++) week.add(((TextView) root.findViewWithTag("KEY_" + d)).getText() + "=" + ((TextView) root.findViewWithTag("VALUE_" + d)).getText());
        assertEquals("[lundi=Fermé, mardi=12:00-14:00\t\t 19:00-22:00]", week.subList(0, 2).toString());
        assertEquals("dimanche", week.get(6).split("=")[0]);

        Location here = new Location("fused");
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        // Feeds a current position so the itinerary link has a start: saddr is this position and
        // daddr the store's coordinates.
        new GeoPositionManager().onLocationChanged(here);
        AppLauncher.click(app, "Itinéraire");
        Intent maps = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        assertEquals("http://maps.google.com/maps?saddr=48.85,2.35&daddr=45.7578,4.832", maps.getDataString());
    }

    @Test
    public void homePromoPopupOpensAccountCreationOnValidateThenTheAcceptedPopupClosesItself() throws Exception {
        AppLauncher.click(app, "Offre de bienvenue");
        assertTrue(AppLauncher.shownTexts(dialog().getView()).contains("Une offre de bienvenue vous attend"));
        // Tapping the popup itself closes it and leaves the home page shown.
        dialog().getView().performClick();
        idle();
        assertNull(dialog());
        assertEquals("home", app.getBodyModule().getModule().getUid());

        AppLauncher.click(app, "Offre de bienvenue");
        // "J'en profite" opens the account page, where an accepted popup is shown.
        AppLauncher.clickIn(dialog().getView(), "J'en profite");
        assertEquals("account", app.getBodyModule().getModule().getUid());
        assertEquals("[Offre activee]", AppLauncher.shownTexts(dialog().getView()).toString());
        // Several idle rounds give the accepted popup time to close by itself.
        for (int i = 0; i < 5; i++) idle();
        assertNull(dialog());
    }
}
