package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.plugin.context.value.IValueContext;

/** CartCustomerProfileContext
 *
 * Class to retrieve the customer's profile from the cart. It is useful to retrieve his name {@link #get(IMobyContext)}
 */
public class CartCustomerProfileContext implements IValueContext<Profile> {
    /**
     * Read from the current cart on every call, with nothing cached. A current cart must exist.
     * set never stores anything.
     */
    @Override
    public Profile get(IMobyContext mobyKActivityContext) {
        return CommerceCenter.getInstance().getCurrentCart().getProfile();
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {

    }

    @Override
    public boolean set(IMobyContext mobyKActivityContext, Profile profile) {
        return false;
    }
}
