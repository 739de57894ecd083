/*
 * Bridges the Store context value to the CommerceCenter singleton by reading and writing its
 * current store; nothing is kept in this class.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.plugin.context.value.IValueContext;

public class P5CurrentStoreContext implements IValueContext<Store> {

    public P5CurrentStoreContext(){

    }

    @Override
    public Store get(IMobyContext iMobyActivity) {
        return CommerceCenter.getInstance().getCurrentStore();
    }

    @Override
    public boolean set(IMobyContext iMobyActivity, Store store) {
        // A null store is rejected with false and leaves the current store unchanged. Only a
        // non-null store is passed on, together with the Android context.
        if(store!=null){
            CommerceCenter.getInstance().setCurrentStore(iMobyActivity.getContext(),store);
            return true;
        }
        return false;
    }

    /**
     * Leaves the CommerceCenter's current store as it is.
     */
    @Override
    public void clear(IMobyContext iMobyActivity) {

    }
}
