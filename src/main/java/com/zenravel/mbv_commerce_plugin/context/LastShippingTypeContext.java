/*
 * Keeps the last shipping type in a static cache, filled lazily from storage under one key and
 * written back on set; clear removes that key and empties the cache.
 */
package com.zenravel.mbv_commerce_plugin.context;

import android.preference.PreferenceManager;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.plugin.context.value.IValueContext;

public class LastShippingTypeContext implements IValueContext<ShippingType> {

    static final String SHARED_KEY = "com.zenravel.plugin.last.shippingtype";
    /**
     * Shared by all instances.
     */
    static ShippingType last = null;

    @Override
    public ShippingType get(IMobyContext ctx) {
        if(last == null)
            last = ShippingType.getSavedShppingType(ctx.getContext(), SHARED_KEY);
        return last;
    }

    @Override
    public boolean set(IMobyContext ctx, ShippingType value) {
        last = value;
        // A null value only empties the cache; the stored one stays, so the next get reloads it.
        if(last != null)
            last.saveInSharedPreferences(ctx.getContext(), SHARED_KEY);
        return true;
    }

    @Override
    public void clear(IMobyContext ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx.getContext()).edit().remove(SHARED_KEY).apply();
        last = null;
    }
}
