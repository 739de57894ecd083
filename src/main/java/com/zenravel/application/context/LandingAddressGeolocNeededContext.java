/*
 * Context whose value is the constant false: get reads no state, set returns false and clear does
 * nothing, so geolocation is never reported as needed.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.value.IValueContext;

public class LandingAddressGeolocNeededContext implements IValueContext<Boolean> {
    @Override
    public Boolean get(IMobyContext mobyKActivityContext) {
        return false;
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {

    }

    @Override
    public boolean set(IMobyContext mobyKActivityContext, Boolean aBoolean) {
        return false;
    }
}
