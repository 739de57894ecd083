package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.base.entity.IStore;
import com.zenravel.mbv_commerce_plugin.context.LastShippingTypeContext;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.plugin.context.value.IValueContext;

/** HomeBar1Context
 *
 * Text of the landing bar 1
 *
 * The value of the context depends of the last shipping type {@link LastShippingTypeContext}
 */
public class HomeBar1Context implements IValueContext<String> {

    @Override
    public String get(IMobyContext mobyKActivityContext) {

        // Without a last shipping type the bar text is null.
        ShippingType shippingType = new LastShippingTypeContext().get(mobyKActivityContext);
        if (shippingType != null) {
            /*
             * If the shipping mode is a delivery
             * We either have a selected address { {@link AddressSelectedOnLandingContext#get(IMobyContext)} }
             * or a selected profile { {@link ProfileSelectedOnLandingContext#get(IMobyContext)}}
             * We take precedence to the selected address else we can use the profile information instead.
             */
            if (shippingType.getKey().equals("delivery")) {
                String address = new AddressSelectedOnLandingContext().get(mobyKActivityContext);
                // An empty address, such as the "" stored default, counts as missing, and the
                // profile label is used instead.
                if (address != null && !address.isEmpty()) {
                    return address;
                }
                Profile profile = new ProfileSelectedOnLandingContext().get(mobyKActivityContext);
                // When the profile is also null, the method returns null without trying the store.
                if (profile != null) {
                    return profile.getLabel();
                }
            }
            /*
             * Otherwise we can use the selected store on the landing
             * { {@link P5CurrentStoreContext#get(IMobyContext)}
             */
            else {
                IStore store = new P5CurrentStoreContext().get(mobyKActivityContext);
                if (store != null) {
                    return store.getTitle();
                }
            }
        }
        return null;
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {

    }

    @Override
    public boolean set(IMobyContext iMobyContext, String s) {
        return false;
    }
}
