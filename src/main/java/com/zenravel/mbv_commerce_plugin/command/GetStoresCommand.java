/*
 * Loads the store list, optionally filtered by address, maximum count and shipping types, and
 * exposes it as the command result. The screen is locked before the asynchronous
 * CommerceCenter.refreshStores call and unlocked in both the success and the failure callback.
 * When an address was given, the first returned store is flagged as closest and also published as
 * the first-store result. The published total is the size of the list.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetStoresCommand;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetStoresCommand extends AbstractGetStoresCommand {

    String commandName = "GetStoresCommand";

    @Override
    public void execute(IMobyContext context, Map<String, Object> parameters, final SimpleInstruction.SimpleInstructionListener listener) {
        getStores(context,listener);

    }

    public void getStores(final IMobyContext context, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        lockCurrentScreen(context.getContext());

        if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {

            Log.d(commandName, "address" + getAddress());

            Log.d(commandName, "max" + getMax());

            Log.d(commandName, "shipping_types" + getShippingTypes());
        }

        // Only non-empty values are added, so a filter left unset is absent from the request
        // rather than sent blank.
        HashMap<String, Object> apiParams = new HashMap<String, Object>();

        final String address = getAddress();

        if (address != null && !address.isEmpty())
            apiParams.put("address", address);

        String max = getMax();

        if (max != null && !max.isEmpty())
            apiParams.put("max", max);

        String shipping = getShippingTypes();

        if (shipping != null && !shipping.isEmpty())
            apiParams.put("shipping_types[]", shipping);

        CommerceCenter.getInstance().refreshStores(context, apiParams, new Center.Callback<ArrayList<Store>, FMException>() {
            @Override
            public void success(ArrayList<Store> stores) {

                // Without an address, stores are published as returned: none is flagged as closest
                // and the first-store result is not set.
                if (address != null && !address.isEmpty()) {

                    ArrayList<Store> tmpStore = new ArrayList<>();

                    for (Store s : stores) {

                        s.setIsClosest(false);

                        // This is an identity check against the first element. For a list [A, B,
                        // C], A gets isClosest true and becomes the first-store result, while B
                        // and C are reset to false. An empty list skips the loop, so the
                        // first-store result stays unset.
                        if (s == stores.get(0)) {

                            s.setIsClosest(true);

                            setResultFirstStore(s);

                        }
                        tmpStore.add(s);

                    }

                    stores = tmpStore;

                }

                setResultStoreList(stores);

                setTotal(stores.size());

                // The lock taken at the start is released before the listener is told of success.
                unlockCurrentScreen(context.getContext());

                simpleInstructionListener.receiveSuccess();

            }

            @Override
            public void failure(FMException e) {
                // The lock is released before the cart reload and error handling, so the failure
                // path also frees the screen.
                unlockCurrentScreen(context.getContext());
                CommerceCenter.getInstance().refreshCart(context);
                CommerceCenter.getInstance().handleFMError(commandName, e, simpleInstructionListener);

            }
        });
    }


}
