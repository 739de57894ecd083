/*
 * Exposes a fixed Boolean context value. Reads always yield true, every write is refused by
 * returning false, and clear has no effect.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.value.IValueContext;

public class NewCommandesViewContext implements IValueContext<Boolean> {
    @Override
    public Boolean get(IMobyContext iMobyActivity) {
        return true;
    }

    @Override
    public boolean set(IMobyContext iMobyActivity, Boolean aBoolean) {
        return false;
    }

    @Override
    public void clear(IMobyContext iMobyActivity) {

    }
}
