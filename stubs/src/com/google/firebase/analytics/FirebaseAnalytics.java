// Stand-in for Firebase Analytics: logged events are kept in memory and written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private final List<Pair<String, Bundle>> mEvents = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * Nothing is uploaded as Firebase would do: each event is appended to a list that is never
     * cleared and written to the log.
     */
    public void logEvent(String name, Bundle params) {
        mEvents.add(new Pair<>(name, params));
        Log.i("FirebaseAnalytics", "Logging event: " + name + " " + params);
    }

    public List<Pair<String, Bundle>> getEvents() {
        return mEvents;
    }

    public static class Param {
        public static final String AFFILIATION = "affiliation";
        public static final String COUPON = "coupon";
        public static final String CURRENCY = "currency";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String PAYMENT_TYPE = "payment_type";
        public static final String VALUE = "value";
    }

    public static class Event {
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String PURCHASE = "purchase";
        public static final String REMOVE_FROM_CART = "remove_from_cart";
        public static final String SELECT_PROMOTION = "select_promotion";
    }
}
