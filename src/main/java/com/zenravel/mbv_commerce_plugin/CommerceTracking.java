/*
 * Sends shopping events to Firebase Analytics for checkout start, purchase, coupon changes and
 * cart item changes. Each method gets the FirebaseAnalytics instance for the given context into
 * the shared analytics field, reads values from the cart or item, builds a Bundle of standard and
 * custom parameters, and logs one event. Cart-based events are skipped without error when a
 * required value is null or empty, while item events only need a non-null item. Callers can use
 * the static sharedInstance, and no call order is needed because every method fetches the
 * analytics instance itself.
 */
package com.zenravel.mbv_commerce_plugin;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenravel.mbv_commerce_plugin.base.entity.ICart;
import com.zenravel.mbv_commerce_plugin.entity.SimpleCartItem;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ICartItem;

public class CommerceTracking {


    /**
     * Custom parameter key for the formatted order id, sent by the checkout, purchase and both
     * coupon events.
     */
    String AnalyticsCustomOrderId = "order_id";
    String AnalyticsCustomPurchaseStatus = "purchase_status";
    String AnalyticsCustomShippingType = "shipping_type";

    /*
  * The global handler
  */
    public static CommerceTracking sharedInstance = new CommerceTracking();


    /**
     * Overwritten on every call with the instance for the latest context, so no method relies on
     * an earlier one having run.
     */
    private FirebaseAnalytics analytics;


    /**
     * Logs BEGIN_CHECKOUT. The cart, its total and its shipping type object are dereferenced
     * before the checks, so they must be non-null. The event is dropped if the order id, store
     * name or shipping type string is null or empty, or if the amount is null.
     */
    public void beginCheckoutProcess(final Context context, final String paymentType, final ICart cart) {
        analytics = FirebaseAnalytics.getInstance(context);
        String orderId = cart.getOrderIdFormatted();
        Double total = cart.getTotal().getAmount();
        String storeName = cart.getStoreName();
        String shippingType = cart.getShippingtype().getShippingtype();
        if (orderId != null && !orderId.isEmpty() && storeName != null && !storeName.isEmpty() && shippingType != null && !shippingType.isEmpty() && total != null ) {
            Bundle bundle = new Bundle();
            bundle.putString(AnalyticsCustomOrderId, orderId);
            bundle.putString( FirebaseAnalytics.Param.CURRENCY, "EUR");
            // The amount is divided by 100 before logging, so an amount of 1250 is reported as a
            // value of 12.5 EUR.
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, total/100);
            bundle.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, paymentType);
            bundle.putString(FirebaseAnalytics.Param.AFFILIATION, storeName);
            bundle.putString(AnalyticsCustomShippingType, shippingType);

            // log data
            analytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
        }

    }


    /**
     * Logs PURCHASE with the same guards and fields as beginCheckoutProcess, plus the
     * purchase_status boolean, so the event is also sent when purchaseStatus is false.
     */
    public void purchaseProcess(final Context context, final String paymentType, final ICart cart, final boolean purchaseStatus) {
        analytics = FirebaseAnalytics.getInstance(context);
        String orderId = cart.getOrderIdFormatted();
        Double total = cart.getTotal().getAmount();
        String storeName = cart.getStoreName();
        String shippingType = cart.getShippingtype().getShippingtype();
        if (orderId != null && !orderId.isEmpty() && storeName != null && !storeName.isEmpty() && shippingType != null && !shippingType.isEmpty() && total != null ) {
            Bundle bundle = new Bundle();
            bundle.putString(AnalyticsCustomOrderId, orderId);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "EUR");
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, total/100);
            bundle.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, paymentType);
            bundle.putString(FirebaseAnalytics.Param.AFFILIATION, storeName);
            bundle.putString(AnalyticsCustomShippingType, shippingType);
            bundle.putBoolean(AnalyticsCustomPurchaseStatus, purchaseStatus);

            // log data
            analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
        }
    }

    /**
     * Logs SELECT_PROMOTION with the coupon and order id. Only a null or empty order id stops the
     * event; the coupon is not checked.
     */
    public void applyCouponProcess(final Context context, final String coupon, final ICart cart) {
        analytics = FirebaseAnalytics.getInstance(context);
        String orderId = cart.getOrderIdFormatted();
        if (orderId != null && !orderId.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.COUPON, coupon);
            bundle.putString(AnalyticsCustomOrderId, orderId);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_PROMOTION, bundle);
        }
    }

    /**
     * Uses the same guard and fields as applyCouponProcess but logs them under REMOVE_FROM_CART,
     * the event that removedCartItemProcess also uses.
     */
    public void removeCouponProcess(final Context context, final String coupon, final ICart cart) {
        analytics = FirebaseAnalytics.getInstance(context);
        String orderId = cart.getOrderIdFormatted();
        if (orderId != null && !orderId.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.COUPON, coupon);
            bundle.putString(AnalyticsCustomOrderId, orderId);
            analytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle);
        }
    }

    /**
     * Logs ADD_TO_CART with calculatePrice() as returned, without the division by 100 applied to
     * cart totals, and sends the item id as a string.
     */
    public void addedCartItemProcess(final Context context, final SimpleCartItem cartItem) {
        analytics = FirebaseAnalytics.getInstance(context);
        if (cartItem != null) {
            Bundle bundle = new Bundle();
            bundle.putString( FirebaseAnalytics.Param.CURRENCY, "EUR");
            bundle.putDouble( FirebaseAnalytics.Param.VALUE, cartItem.calculatePrice());
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(cartItem.getItemId()));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, cartItem.getItemTitle());
            analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
        }
    }


    /**
     * Works like addedCartItemProcess for an ICartItem, but logs the event as REMOVE_FROM_CART.
     */
    public void removedCartItemProcess(final Context context, final ICartItem cartItem) {
        analytics = FirebaseAnalytics.getInstance(context);
        if (cartItem != null) {
            Bundle bundle = new Bundle();
            bundle.putString( FirebaseAnalytics.Param.CURRENCY, "EUR");
            bundle.putDouble( FirebaseAnalytics.Param.VALUE, cartItem.calculatePrice());
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(cartItem.getItemId()));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, cartItem.getItemTitle());
            analytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle);
        }
    }

}
