/*
 * Turns raw nested maps, and in a few cases JSON arrays, into catalogue entities. Each map value
 * is cast to HashMap<String, Object> and passed to an entity constructor, then collected either
 * into a map keyed by the entity's ref or into a list sorted by weight or rank. Taxonomies are
 * built in two passes so that parent links can be resolved once every term exists. Product
 * displays show the lowest current product price, and the database copy of a product takes
 * precedence over the parsed one. Chosen supplements are folded into one cart item per distinct
 * ref.
 */
package com.zenravel.old_foodmarket.foodmarket.utils;

import android.content.Context;

import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplayAttribute;
import com.zenravel.mbv_commerce_plugin.entity.ProductHeader;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.SimpleCartItem;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.old_foodmarket.foodmarket.model.StoreMessage;
import com.zenravel.old_foodmarket.foodmarket.model.cart.SupplementItem;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Construit les entites du catalogue a partir des HashMap de la base Firebase (ou des JSONArray de l'API)
 */
public class ComponentsFactory {

    /**
     * The outer map's keys are ignored because products are re-keyed by getRef. Two entries with
     * the same ref leave only one, and HashMap iteration order decides which.
     */
    public static Map<String, Product> generateProducts(HashMap<String, Object> map, IDatabaseManager db) throws FMException {
        Map<String, Product> products = new HashMap<>();
        for (Object value : map.values()) {
            Product product = new Product((HashMap<String, Object>) value, db);
            products.put(product.getRef(), product);
        }
        return products;
    }

    public static Map<String, Taxonomy> generateTaxonomies(HashMap<String, Object> map) throws FMException {
        Map<String, Taxonomy> taxonomies = new HashMap<>();
        for (Object value : map.values()) {
            Taxonomy taxonomy = new Taxonomy((HashMap<String, Object>) value);
            taxonomies.put(taxonomy.getRef(), taxonomy);
        }
        // rattache chaque terme a ses parents
        for (Taxonomy taxonomy : taxonomies.values()) {
            for (String parent : taxonomy.getParents()) {
                Taxonomy parentTaxonomy = taxonomies.get("term_" + parent);
                if (parentTaxonomy != null) {
                    parentTaxonomy.addChild(taxonomy);
                }
            }
        }
        return taxonomies;
    }

    public static List<Taxonomy> generateListTaxonomies(HashMap<String, Object> map) throws FMException {
        List<Taxonomy> taxonomies = new ArrayList<>(generateTaxonomies(map).values());
        // Sorted by ascending weight; the sort is stable, so equal weights keep the arbitrary
        // HashMap iteration order.
        Collections.sort(taxonomies, new Comparator<Taxonomy>() {
            @Override
            public int compare(Taxonomy t1, Taxonomy t2) {
                return t1.getWeight().compareTo(t2.getWeight());
            }
        });
        return taxonomies;
    }

    /**
     * Headers are keyed by their ref, and the outer keys are dropped.
     */
    public static Map<String, ProductHeader> generateProductHeaders(HashMap<String, Object> map) throws FMException {
        Map<String, ProductHeader> headers = new HashMap<>();
        for (Object value : map.values()) {
            ProductHeader header = new ProductHeader((HashMap<String, Object>) value);
            headers.put(header.getRef(), header);
        }
        return headers;
    }

    /**
     * Unlike the other builders, this one keeps the outer map's keys, and each display gets its
     * price set before it is stored.
     */
    public static Map<String, ProductDisplay> generateProductsDisplay(Context context, HashMap<String, Object> map, IDatabaseManager db) throws FMException {
        Map<String, ProductDisplay> displays = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            ProductDisplay productDisplay = new ProductDisplay((HashMap<String, Object>) entry.getValue(), db);
            updateFormPrice(context, productDisplay, db);
            displays.put(entry.getKey(), productDisplay);
        }
        return displays;
    }

    public static List<ShippingType> generateShippingType(HashMap<String, Object> map) throws FMException {
        List<ShippingType> shippingTypes = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // The map key goes in as the first constructor argument, and the list is then ordered
            // by ascending rank.
            shippingTypes.add(new ShippingType(entry.getKey(), (HashMap<String, Object>) entry.getValue()));
        }
        Collections.sort(shippingTypes, new Comparator<ShippingType>() {
            @Override
            public int compare(ShippingType s1, ShippingType s2) {
                return s1.getRank().compareTo(s2.getRank());
            }
        });
        return shippingTypes;
    }

    public static StoreMessage generateStoreMessages(HashMap<String, Object> map) {
        // The whole map is handed to StoreMessage as it is, with no per-entry conversion.
        return new StoreMessage(map);
    }

    /** Prix affiche du produit : le plus bas des produits de l'affichage (prix a jour de la base) */
    public static void updateFormPrice(Context context, ProductDisplay productDisplay, IDatabaseManager db) {
        Price lowest = null;
        for (Product product : productDisplay.getProducts()) {
            Product stored = db.getProductById(product.getProductid());
            Price price = stored != null ? stored.getPrice() : product.getPrice();
            // Null prices and null amounts are skipped, and only a strictly lower amount replaces
            // the current one, so ties keep the first. For example, amounts 4.5, 3.0, 3.0 keep the
            // first 3.0.
            if (price != null && price.getAmount() != null && (lowest == null || price.getAmount() < lowest.getAmount())) {
                lowest = price;
            }
        }
        // With no usable price, the display keeps whatever price it already had.
        if (lowest != null) {
            productDisplay.setCurrentPrice(lowest);
            productDisplay.setPriceForm(lowest.getFormatted());
        }
    }

    private static ISupplement generateValue(HashMap<String, Object> map, Attribute attribute, IDatabaseManager db) throws FMException {
        // A value map carrying "product_id" becomes a Product priced according to the attribute's
        // price-included flag; any other map becomes a Taxonomy.
        if (map.containsKey("product_id")) {
            return new Product(map, attribute.isPriceIncluded(), db);
        }
        return new Taxonomy(map);
    }

    public static Map<String, ISupplement> generateValues(HashMap<String, Object> map, Attribute attribute, IDatabaseManager db) throws FMException {
        return generateValuesFromList(new ArrayList<>(map.values()), attribute, db);
    }

    public static Map<String, ISupplement> generateValuesFromList(List list, Attribute attribute, IDatabaseManager db) throws FMException {
        // Values are keyed by ref, so values sharing a ref collapse to the last one built.
        Map<String, ISupplement> values = new HashMap<>();
        for (ISupplement supplement : generateArrayValuesFromList(list, attribute, db)) {
            values.put(supplement.getRef(), supplement);
        }
        return values;
    }

    public static List<ISupplement> generateArrayValues(HashMap<String, Object> map, Attribute attribute, IDatabaseManager db) throws FMException {
        return generateArrayValuesFromList(new ArrayList<>(map.values()), attribute, db);
    }

    public static List<ISupplement> generateArrayValuesFromList(List list, Attribute attribute, IDatabaseManager db) throws FMException {
        List<ISupplement> values = new ArrayList<>();
        for (Object value : list) {
            // Null list entries are skipped rather than passed to the constructors.
            if (value != null) {
                values.add(generateValue((HashMap<String, Object>) value, attribute, db));
            }
        }
        return values;
    }

    public static List<Attribute> generateAttributes(HashMap<String, Object> map, IDatabaseManager db) throws FMException {
        List<Attribute> attributes = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each map key becomes the attribute's id before the list is sorted by weight.
            attributes.add(new Attribute(entry.getKey(), (HashMap<String, Object>) entry.getValue(), db));
        }
        return sortAttributes(attributes);
    }

    public static List<Attribute> generateAttributesFromList(List<HashMap<String, Object>> list, IDatabaseManager db) throws FMException {
        List<Attribute> attributes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                // The list index becomes the id, and null slots are skipped without renumbering,
                // so [a, null, b] gives ids "0" and "2".
                attributes.add(new Attribute(String.valueOf(i), list.get(i), db));
            }
        }
        return sortAttributes(attributes);
    }

    private static List<Attribute> sortAttributes(List<Attribute> attributes) {
        // Sorted by ascending weight; Collections.sort is stable, so equal weights keep input
        // order. The list is sorted in place and then returned.
        Collections.sort(attributes, new Comparator<Attribute>() {
            @Override
            public int compare(Attribute a1, Attribute a2) {
                return Long.compare(a1.getWeight(), a2.getWeight());
            }
        });
        return attributes;
    }

    public static List<Product> generateProductsArray(HashMap<String, Object> map, IDatabaseManager db) throws FMException {
        List<Product> products = new ArrayList<>();
        // Same construction as generateProducts, but kept as an unsorted list, so products with
        // duplicate refs all remain.
        for (Object value : map.values()) {
            products.add(new Product((HashMap<String, Object>) value, db));
        }
        return products;
    }

    public static List<Product> generateProductsArray(JSONArray array) {
        List<Product> products = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject yields null for an element that is not a JSON object, and that null is
            // passed on to the constructor.
            products.add(new Product(array.optJSONObject(i)));
        }
        return products;
    }

    public static List<ProductDisplayAttribute> generateProductsDisplayAttributeArray(HashMap<String, Object> map, IDatabaseManager db) throws FMException {
        List<ProductDisplayAttribute> attributes = new ArrayList<>();
        for (Object value : map.values()) {
            attributes.add(new ProductDisplayAttribute((HashMap<String, Object>) value, db));
        }
        return attributes;
    }

    public static List<ProductDisplayAttribute> generateProductsDisplayAttributeArray(JSONArray array) {
        List<ProductDisplayAttribute> attributes = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Same index-order walk as the product variant, so the list keeps the array's order.
            attributes.add(new ProductDisplayAttribute(array.optJSONObject(i)));
        }
        return attributes;
    }

    /** Un element du panier par supplement choisi, la quantite comptant les choix repetes */
    public static SupplementItem generateSupplementItem(String displayId, Attribute attribute, List<ISupplement> supplements) {
        // LinkedHashMap keeps first-seen order while counting repeats. For example, refs a, b, a
        // give item a with quantity 2, then item b with quantity 1.
        Map<String, SimpleCartItem> items = new LinkedHashMap<>();
        for (ISupplement supplement : supplements) {
            SimpleCartItem item = items.get(supplement.getRef());
            if (item == null) {
                items.put(supplement.getRef(), new SimpleCartItem(displayId, supplement, 1));
            } else {
                item.setItemQuantity(item.getItemQuantity() + 1);
            }
        }
        return new SupplementItem(attribute, new ArrayList<>(items.values()));
    }
}
