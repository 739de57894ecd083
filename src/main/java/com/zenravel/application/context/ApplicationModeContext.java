/*
 * Read-only context that reports the application mode as a string, chosen from the static
 * multi-restaurant flag each time it is read; setting and clearing have no effect.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.delmazza.OverrideData;
import com.zenravel.plugin.context.value.IValueContext;

public class ApplicationModeContext implements IValueContext<String> {

    /* Used when the application is not multi restaurant */
    public static String MODE_APPLICATION = "app";
    /* Used when the application is multi restaurant */
    public static String MODE_MARKET = "market";

    @Override
    public String get(IMobyContext mobyKActivityContext) {
        // The flag is read on every call with no caching, so a change to it shows on the next
        // read.
        return OverrideData.isMultiRestaurant == true? MODE_MARKET : MODE_APPLICATION;
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {

    }

    @Override
    public boolean set(IMobyContext mobyKActivityContext, String s) {
        return false;
    }



}
