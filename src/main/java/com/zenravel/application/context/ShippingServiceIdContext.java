/*
 * Provides a String context value that is never available. get returns null, set refuses every
 * value by returning false, and clear does nothing.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.value.IValueContext;

public class ShippingServiceIdContext implements IValueContext<String> {
    @Override
    public String get(IMobyContext iMobyActivity) {
        return null;
    }

    @Override
    public boolean set(IMobyContext iMobyActivity, String aValue) {
        return false;
    }

    @Override
    public void clear(IMobyContext iMobyActivity) {

    }
}
