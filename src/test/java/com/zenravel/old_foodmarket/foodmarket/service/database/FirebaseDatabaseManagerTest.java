/*
 * Checks that FirebaseDatabaseManager loads a store's catalogue once a restaurant and shipping
 * type are chosen, and replaces it when the store changes. The shipping types are fetched first
 * and the second one is used as pickup. updateRestaurant and updateShippingType are then called
 * and the main looper is idled before products, catalogue terms, supplements and headers are read
 * from the manager. The second store choice must replace the first store's data, not merge with
 * it.
 */
package com.zenravel.old_foodmarket.foodmarket.service.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenravel.HostTestRunner;
import com.zenravel.delmazza.MainActivity;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HostTestRunner.class)
public class FirebaseDatabaseManagerTest {

    @Test
    public void choosingAStoreSyncsItsCatalogue() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast holds only while DatabaseManager is configured with the Firebase
        // implementation; the test calls its lookups directly.
        FirebaseDatabaseManager db = (FirebaseDatabaseManager) DatabaseManager.getInstance();
        final ShippingType[] pickup = new ShippingType[1];
        db.getShippingType(activity, new IDatabaseManager.ICallbackRequest<List<ShippingType>>() {
            @Override
            public void success(List<ShippingType> types) {
                // Index 1 is used as pickup, so the list must hold at least two types.
                pickup[0] = types.get(1);
            }

            @Override
            public void failed(Throwable e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // the user picks the Paris store for pickup: its catalogue key goes in the context and the delegate syncs it
        CommerceCenter.getInstance().updateRestaurant(activity, "1");
        CommerceCenter.getInstance().updateShippingType(activity, pickup[0]);
        // The catalogue is checked only after both the restaurant and the shipping type are set
        // and the looper has run their work.
        shadowOf(Looper.getMainLooper()).idle();

        Product burger = db.getProductById("1");
        assertEquals("Classic burger", burger.getTitle());
        assertEquals("10,50 €", burger.getPrice().getFormatted());
        List<Attribute> attributes = burger.getAttributes();
        assertEquals("Pain", attributes.get(0).getLabel());
        assertEquals("Pain brioché", attributes.get(0).getArrayValues().get(0).getSupplementName());
        // The second attribute's values are keyed by term id; two options are expected, with fries
        // under term_50.
        ISupplement fries = attributes.get(1).getValues().get("term_50");
        assertEquals("https://example.com/chillshack/frites.jpg", fries.getSupplementImage());
        assertEquals(2, attributes.get(1).getValues().size());
        assertEquals("Veggie burger", db.getProductById("2").getTitle());
        assertEquals("Burgers", db.getItemInCatalog("30").getName());
        // Catalogue terms can be found both by id and by alias.
        assertEquals("31", db.getItemInCatalogByAlias("salades").getTid());
        assertEquals("Oignons", db.getItemInSupplement("71").getName());
        assertEquals("Nos burgers", db.getProductHeaderByTermAlias("40").getEncartTitle());

        // switching to Lyon drops the Paris listeners and loads Lyon's catalogue, which has no veggie burger
        CommerceCenter.getInstance().updateRestaurant(activity, "2");
        CommerceCenter.getInstance().updateShippingType(activity, pickup[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // Product 2 does not exist in the second store, so null shows the first store's data was
        // dropped; product 1 there has no attributes.
        assertNull(db.getProductById("2"));
        assertEquals(0, db.getProductById("1").getAttributes().size());
    }
}
