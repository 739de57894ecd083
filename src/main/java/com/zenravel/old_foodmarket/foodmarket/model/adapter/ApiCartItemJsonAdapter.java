/*
 * Converts between a JSON array of cart line objects and an ApiCartItem array for Gson; OrderAdmin
 * attaches it to its items field. write emits each item's scalar fields, serializes the product
 * and prices with a fresh Gson, and always adds a field_references array. read walks each object
 * key by key, hands nested values to readObject, and merges every other field_ key into the item's
 * reference list. Reading returns null rather than an empty array when the input array holds no
 * objects.
 */
package com.zenravel.old_foodmarket.foodmarket.model.adapter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.old_foodmarket.foodmarket.model.Discount;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ApiCartItem;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Vocabulary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ApiCartItemJsonAdapter extends TypeAdapter<ApiCartItem[]> {

    public static final String TAG = "ApiCartItemJsonAdapter";
    private static final String KEY_DISCOUNT = "discount";
    private static final String KEY_COMMERCE_PRODUCT = "commerce_product";
    private static final String KEY_COMMERCE_TOTAL = "commerce_total";
    private static final String KEY_COMMERCE_UNIT_PRICE = "commerce_unit_price";
    private static final String KEY_LINE_ITEM_PARENT = "field_commerce_line_item_parent";
    private static final String KEY_LABEL = "label";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ITEM_ID = "item_id";
    private static final String KEY_PRICE_INCLUDED = "price_included";
    private static final String KEY_QUANTITY = "quantity";
    /**
     * Prefix shared by the vocabulary keys: any key starting with it that no earlier branch of
     * read claims is parsed as references.
     */
    private static final String KEY_FIELD = "field_";


    @Override
    public void write(JsonWriter out, ApiCartItem[] items) throws IOException {
        out.beginArray();
        for (ApiCartItem item : items) {
            out.beginObject();
            out.name(KEY_LINE_ITEM_PARENT).value(item.getLineItemParent());
            out.name(KEY_LABEL).value(item.getLabel());
            out.name(KEY_TYPE).value(item.getType());
            out.name(KEY_ITEM_ID).value(item.getItemId());
            out.name(KEY_PRICE_INCLUDED).value(item.isPriceIncluded());
            out.name(KEY_QUANTITY).value(item.getQuantity());
            final Gson gson = new Gson();
            final String jsonCommerceProduct = gson.toJson(item.getCommerceProduct());
            // jsonValue inserts the Gson text unchanged, so the nested object keeps Gson's own
            // field names and does not pass through this adapter.
            out.name(KEY_COMMERCE_PRODUCT).jsonValue(jsonCommerceProduct);
            final String jsonCommerceTotal = gson.toJson(item.getCommerceTotal());
            out.name(KEY_COMMERCE_TOTAL).jsonValue(jsonCommerceTotal);
            final String jsonCommerceUnitPrice = gson.toJson(item.getCommerceUnitPrice());
            out.name(KEY_COMMERCE_UNIT_PRICE).jsonValue(jsonCommerceUnitPrice);
            // The key starts with field_, so read sends it back through readReferences. An item
            // without references still gets an empty array here, which read then ignores.
            out.name("field_references");
            out.beginArray();
            final ArrayList<Vocabulary> references = item.getReferences();
            if (references != null && !references.isEmpty()) {
                for (Vocabulary reference : references) {
                    out.jsonValue(gson.toJson(reference));
                }
            }
            out.endArray();
            out.endObject();

        }
        out.endArray();
    }

    @Override
    public ApiCartItem[] read(final JsonReader in) throws IOException {
        // Each object becomes a fresh ApiCartItem. Keys not listed below are passed over with
        // skipValue, so unexpected server fields do not stop parsing.
        final ArrayList<ApiCartItem> items = new ArrayList<>();
        in.beginArray();
        while (in.hasNext()) {
            in.beginObject();

            ApiCartItem item = new ApiCartItem();
            while (in.hasNext()) {
                final String name = in.nextName();
                if (name.equals(KEY_LINE_ITEM_PARENT)) {
                    item.setLineItemParent(in.nextString());
                } else if (name.equals(KEY_LABEL)) {
                    item.setLabel(in.nextString());
                } else if (name.equals(KEY_TYPE)) {
                    item.setType(in.nextString());
                } else if (name.equals(KEY_ITEM_ID)) {
                    // nextInt also accepts a quoted whole number such as "12", but it throws for
                    // 1.5 or for other text.
                    item.setItemId(in.nextInt());
                } else if (name.equals(KEY_PRICE_INCLUDED)) {
                    item.setPriceIncluded(in.nextBoolean());
                } else if (name.equals(KEY_QUANTITY)) {
                    item.setQuantity(in.nextInt());
                } else if (name.equals(KEY_COMMERCE_PRODUCT)) {
                    final Product product = readProduct(in);
                    // Gson returns null for a JSON null value, and in that case the item keeps
                    // whatever product it already had.
                    if (product != null) {
                        item.setCommerceProduct(product);
                    }
                } else if (name.equals(KEY_COMMERCE_TOTAL)) {
                    final Price price = readPrice(in);
                    if (price != null) {
                        item.setCommerceTotal(price);
                    }
                } else if (name.equals(KEY_COMMERCE_UNIT_PRICE)) {
                    final Price price = readPrice(in);
                    if (price != null) {
                        item.setCommerceUnitPrice(price);
                    }
                } else if (!name.equals(KEY_LINE_ITEM_PARENT) && name.startsWith(KEY_FIELD)) {
                    ArrayList<Vocabulary> references = readReferences(in);
                    if (!references.isEmpty()) {
                        if (item.getReferences() != null) {
                            item.getReferences().addAll(references);
                        } else {
                            item.setReferences(references);
                        }
                    }
                } else if (name.equals(KEY_DISCOUNT)) {
                    final Discount discount = readDiscount(in);
                    if (discount != null) {
                        item.setDiscount(discount);
                    }
                } else {
                    in.skipValue();
                }
            }
            // Fall back to the product title when no label was given
            if ((item.getLabel() == null || item.getLabel().isEmpty()) && item.getCommerceProduct() != null) {
                item.setLabel(item.getCommerceProduct().getTitle());
            }
            items.add(item);
            in.endObject();
        }
        in.endArray();
        // An empty JSON array yields null, so callers such as getCartItems must handle null as
        // well as a filled array.
        if (!items.isEmpty()) {
            return items.toArray(new ApiCartItem[items.size()]);
        }
        return null;
    }

    private Price readPrice(final JsonReader in) {
        return readObject(in, Price.class);
    }

    private Discount readDiscount(final JsonReader in) {
        return readObject(in, Discount.class);
    }

    private Product readProduct(final JsonReader in) {
        return readObject(in, Product.class);
    }

    /**
     * Accepts either an array of vocabularies or a single vocabulary object and returns a mutable
     * list that read can extend with later field_ keys. A single JSON null gives an empty list.
     */
    private ArrayList<Vocabulary> readReferences(final JsonReader in) throws IOException {
        try {
            ArrayList<Vocabulary> references;
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                final Vocabulary[] vocabularies = readObject(in, Vocabulary[].class);
                references = new ArrayList<>(Arrays.asList(vocabularies));
            } else {
                final Vocabulary vocabulary = readObject(in, Vocabulary.class);
                references = new ArrayList<>();
                if (vocabulary != null) {
                    references.add(vocabulary);
                }
            }
            return references;
        } catch (JsonIOException | JsonSyntaxException | IllegalStateException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            in.skipValue();
        }
        return new ArrayList<>();
    }

    /**
     * A new Gson is built per call and reads one value from the shared reader, moving past it so
     * that the key loop in read can continue.
     */
    private <T> T readObject(JsonReader in, Class<T> cls) {
        final Gson gson = new Gson();
        return gson.fromJson(in, cls);
    }
}
