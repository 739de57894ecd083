/*
 * Parses an order's line items. The rows array goes through a custom deserializer that turns each
 * JSON row into an OrderItem and nests child rows under the preceding kept top-level row. The
 * footer is bound by plain Gson into FooterLineItems. ArrayOrderItemAdapter builds its own Gson
 * with OrderItemAdapter registered, so each element is converted by OrderItemAdapter, which hands
 * product and discount objects back to Gson's context. Rows typed shipping are dropped from the
 * row list.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zenravel.old_foodmarket.foodmarket.utils.GsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LineItems {

    private static final String TAG = "LineItems";

    @Expose
    @JsonAdapter(ArrayOrderItemAdapter.class)
    @SerializedName("rows")
    private List<OrderItem> mRows;

    public List<OrderItem> getRows() {
        return mRows;
    }

    public FooterLineItems getFooterLineItems() {
        return mFooterLineItems;
    }

    @Expose
    @SerializedName("footer")
    private FooterLineItems mFooterLineItems;

    private class ArrayOrderItemAdapter implements JsonDeserializer<List<OrderItem>> {
        @Override
        public List<OrderItem> deserialize(
                JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // mParentOrder tracks the last kept top-level row, so a child attaches to whichever
            // kept row comes before it, not to a row matched by item id.
            List<OrderItem> mOrderItems = new ArrayList<>();

            OrderItem mParentOrder = null;
            OrderItem mOrder;

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(OrderItem.class, new OrderItemAdapter())
                    .create();

            // A rows value that is not an array yields an empty list rather than null.
            if (json instanceof JsonArray) {
                JsonArray array = (JsonArray) json;

                for (int i = 0; i < array.size(); i++) {
                    mOrder = gson.fromJson(array.get(i), OrderItem.class);
                    // Rows with a null type or the type "shipping" are skipped, and they do not
                    // reset mParentOrder. For example, [A product, B hasParent, C shipping, D
                    // product] gives [A with child B, D]. Every element must be a JSON object,
                    // since a null OrderItem makes getType() throw. The first kept row must not
                    // have hasParent, because mParentOrder is still null at that point.
                    if (mOrder.getType() != null && !mOrder.getType().equals("shipping")) {
                        if (mOrder.getHasParent()) {
                            mParentOrder.addOrderChild(mOrder);
                            continue;
                        }
                        mParentOrder = mOrder;
                        mOrderItems.add(mOrder);

                    }
                }
            }
            return mOrderItems;
        }

    }

    private class OrderItemAdapter implements JsonDeserializer<OrderItem> {
        @Override
        public OrderItem deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            if (jsonElement instanceof JsonObject) {

                JsonObject orderItemJsonObject = jsonElement.getAsJsonObject();
                OrderItem mOrderItem = new OrderItem();

                // When meta exists, hasParent, type, item_id and level must all be present. A
                // missing key makes get(...) return null, and the chained getAs call then throws a
                // NullPointerException that is not caught here.
                if (GsonHelper.isFieldValid(orderItemJsonObject, "meta")) {
                    mOrderItem.setHasParent(orderItemJsonObject.getAsJsonObject("meta").get("hasParent").getAsBoolean());
                    mOrderItem.setType(orderItemJsonObject.getAsJsonObject("meta").get("type").getAsString());
                    mOrderItem.setItemId(orderItemJsonObject.getAsJsonObject("meta").get("item_id").getAsString());
                    mOrderItem.setLevel(orderItemJsonObject.getAsJsonObject("meta").get("level").getAsInt());
                }

                if (GsonHelper.isFieldValid(orderItemJsonObject, "product")) {
                    mOrderItem.setProduct((Product) context.deserialize(orderItemJsonObject.get("product"), Product.class));
                }

                if (GsonHelper.isFieldValid(orderItemJsonObject, "choice")) {
                    mOrderItem.setChoice(orderItemJsonObject.getAsJsonObject("choice").get("label").getAsString());
                }

                // A non-numeric quantity falls back to quantity 1 with label "1"; other failures,
                // such as a missing label key, are not caught.
                if (GsonHelper.isFieldValid(orderItemJsonObject, "quantity")) {
                    try {
                        mOrderItem.setQuantity(orderItemJsonObject.getAsJsonObject("quantity").get("quantity").getAsDouble());
                        mOrderItem.setQuantityLabel(orderItemJsonObject.getAsJsonObject("quantity").get("label").getAsString());
                    } catch (NumberFormatException e) {
                        Log.d(TAG, e.getLocalizedMessage(), e);
                        mOrderItem.setQuantity(1D);
                        mOrderItem.setQuantityLabel("1");
                    }
                }

                if (GsonHelper.isFieldValid(orderItemJsonObject, "price")) {
                    Price mPrice = new Price();
                    // The price prefers the row's total object over its price object when both
                    // exist, so a row with price amount 5 and total amount 10 gets price amount
                    // 10. The amount is read as an int and widened to double. Any read failure is
                    // swallowed, leaving the Price partly or wholly unset, and it is still
                    // attached.
                    JsonObject mTotalObject = orderItemJsonObject.getAsJsonObject(GsonHelper.isFieldValid(orderItemJsonObject, "total") ? "total" : "price");

                    try {
                        mPrice.setAmount((double) mTotalObject.get("amount").getAsInt());
                        mPrice.setFormatted(mTotalObject.get("label").getAsString());
                    } catch (IllegalStateException | ClassCastException | NumberFormatException e) {

                    }
                    mOrderItem.setPrice(mPrice);
                    // The discount is always read from the price object, even when total supplied
                    // the amount.
                    if (GsonHelper.isFieldValid(orderItemJsonObject.getAsJsonObject("price"), "discount"))
                        mOrderItem.setDiscount((Discount) context.deserialize(orderItemJsonObject.getAsJsonObject("price").get("discount"), Discount.class));
                }

                // total is parsed again on its own, so when both keys exist the price and the
                // total carry the same amount and label.
                if (GsonHelper.isFieldValid(orderItemJsonObject, "total")) {
                    Price mPrice = new Price();
                    JsonObject mTotalObject = orderItemJsonObject.getAsJsonObject("total");

                    try {
                        mPrice.setAmount((double) mTotalObject.get("amount").getAsInt());
                        mPrice.setFormatted(mTotalObject.get("label").getAsString());
                    } catch (IllegalStateException | ClassCastException | NumberFormatException e) {

                    }

                    mOrderItem.setTotal(mPrice);
                }

                // Applied after all parsing: label "2" becomes "x2", and the fallback "1" becomes
                // "x1". A null or empty label gets no prefix.
                if (mOrderItem.getQuantityLabel() != null && !mOrderItem.getQuantityLabel().isEmpty()) {
                    mOrderItem.setQuantityLabel("x" + mOrderItem.getQuantityLabel());
                }

                return mOrderItem;
            }
            // Any element that is not a JSON object produces null.
            return null;
        }
    }
}
