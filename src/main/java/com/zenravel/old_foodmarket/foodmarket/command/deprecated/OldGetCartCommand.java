/*
 * Refreshes the cart and stores its view models, as a map keyed by string, in the instruction's
 * target variable; an empty map is used when the cart gives none.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.mbv_commerce_plugin.entity.Cart;

import java.util.HashMap;

public class OldGetCartCommand extends OldAbstractRefreshCartCommand {

    @Override
    protected void doCommand(final IMobyContext context, Cart cart) {
        HashMap<String, IEntity> hashMap = cart.generateViewModels(context.getContext());
        // A null map becomes an empty map, so saveInContext still writes the variable.
        if(hashMap == null) {
            hashMap = new HashMap<>();
        }

        try {
            saveInContext(context, hashMap);
        } catch (MobyKException e) {
            e.printStackTrace();
            commandFailed(context, REFRESH_ERROR_CODE, e.getMessage());
        }
    }
}
