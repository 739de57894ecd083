/*
 * Holds one Boolean flag in a static field, so every instance and every IMobyContext share the
 * same value for the life of the process.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.value.IValueContext;

public class OneStoreAppContext implements IValueContext<Boolean> {
    private static boolean sValue;
    @Override
    public Boolean get(IMobyContext iMobyActivity) {
        return sValue;
    }

    @Override
    public boolean set(IMobyContext iMobyActivity, Boolean aBoolean) {
        // A null argument is stored as false, so get never returns null once set or clear has run.
        if(aBoolean!=null){
            sValue = aBoolean;
        }else {
            sValue = false;
        }
        return true;
    }

    @Override
    public void clear(IMobyContext iMobyActivity) {
        sValue = false;

    }
}
