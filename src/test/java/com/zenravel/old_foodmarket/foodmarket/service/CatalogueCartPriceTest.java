/*
 * Tests, under Robolectric, how catalogue data from a JSON database file becomes commerce
 * entities, and how a cart item's preview price adds up. openStore points Firebase at the file
 * through a system property, builds MainActivity and chooses store 1. read then fetches a subtree
 * as raw HashMaps, which the tests pass to ComponentsFactory or to a ProductDisplay constructor.
 * The property must be set before the activity is built, and it is cleared after each test. Every
 * asynchronous step is followed by idling the main looper, so queued callbacks have run before the
 * assertions.
 */
package com.zenravel.old_foodmarket.foodmarket.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenravel.HostTestRunner;
import com.zenravel.host.AppLauncher;
import com.zenravel.delmazza.MainActivity;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.utils.ComponentsFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubs.server.StubServer;

/** ComponentsFactory on the Firebase catalogue HashMaps, and the price of a cart item with a supplement. */
@RunWith(HostTestRunner.class)
public class CatalogueCartPriceTest {

    /**
     * Catalogue JSON that serves as the database content while the firebase.database.file property
     * points at it.
     */
    private static final String DB = "src/test/resources/com/zenravel/old_foodmarket/foodmarket/service/catalogue-db.json";

    @After
    public void restoreDatabase() {
        // Undoes the property set in openStore so it does not carry over to later tests in the
        // same JVM.
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void catalogueHashMapsBecomeProductsWithAttributesAndSupplements() throws Exception {
        MainActivity activity = openStore();
        HashMap<String, Object> store = read("store_test");
        IDatabaseManager db = DatabaseManager.getInstance();

        // generateProducts keeps the raw map's ids as keys. In product_1, the first attribute is
        // the bread choice, whose values are Taxonomy terms, and the second attribute holds
        // Product product_5 as a selectable supplement.
        Product burger = ComponentsFactory.generateProducts((HashMap<String, Object>) store.get("products"), db).get("product_1");
        List<Attribute> attributes = burger.getAttributes();
        assertEquals("Pain", attributes.get(0).getLabel());
        assertTrue(attributes.get(0).getArrayValues().get(0) instanceof Taxonomy);
        Product cola = (Product) attributes.get(1).getValues().get("product_5");
        assertEquals("2,50 €", cola.getPrice().getFormatted());

        // the display shows the lowest price of its products
        Map<String, ProductDisplay> displays = ComponentsFactory.generateProductsDisplay(activity, (HashMap<String, Object>) store.get("products_display"), db);
        assertEquals("10,50 €", displays.get("product_display_100").getPriceFormatted());

        // Copies product_2 so that removing sku leaves the map read from the database unchanged;
        // generateProducts must then throw FMException naming the missing field.
        HashMap<String, Object> noSku = new HashMap<>((HashMap<String, Object>) ((HashMap<String, Object>) store.get("products")).get("product_2"));
        noSku.remove("sku");
        HashMap<String, Object> bad = new HashMap<>();
        bad.put("product_2", noSku);
        try {
            ComponentsFactory.generateProducts(bad, db);
            fail();
        } catch (FMException expected) {
            assertEquals("Missing sku in Product", expected.getMessage());
        }
    }

    @Test
    public void cartItemWithASupplementCostsProductPlusSupplement() throws Exception {
        // The cart flow uses the server on fixed port 8089, which is stopped in finally even when
        // an assertion fails.
        StubServer server = StubServer.start(8089);
        try {
            MainActivity activity = openStore();
            IDatabaseManager db = DatabaseManager.getInstance();
            // Builds the display from its own subtree instead of looking it up through the
            // database manager.
            ProductDisplay display = new ProductDisplay((HashMap<String, Object>) read("store_test/products_display/product_display_100"), db);

            // two Classic burgers: the bread (price included) is added alone, then the cola (2,50 €) as a paid supplement
            CommerceCenter.getInstance().loadProductDisplay(activity, display, db.getProductById("1"), null, 2);
            shadowOf(Looper.getMainLooper()).idle();
            CartItemFactory factory = CommerceCenter.getInstance().getCurrentCartItemManager();
            // A null result is what the test expects once loadProductDisplay has filled the
            // required choices.
            assertNull(factory.mMainCartItem.getMissingAttributes());
            factory.calculePreview(0.0);
            // Amounts are in cents: 2 × (1050 for the burger + 250 for the cola) = 2600.
            assertEquals(2600.0, factory.getCurrentPreviewPrice().getAmount(), 0.001);
        } finally {
            server.stop();
        }
    }

    /**
     * Order matters here: the property is set before the activity is built, then chooseStore
     * selects store 1 with the shipping type at index 0, and idling lets the store's work run.
     */
    private MainActivity openStore() throws Exception {
        System.setProperty("firebase.database.file", DB);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppLauncher.chooseStore(activity, "1", 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads a path once through a single-value listener; the one-element array lets the anonymous
     * listener hand back the value. The value is only set once the looper is idled, and null is
     * returned if the callback never ran. A cancelled read fails the test with the database
     * error's message.
     */
    private static HashMap<String, Object> read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return (HashMap<String, Object>) value[0];
    }
}
