/*
 * Fetches one store by the id the command was configured with and publishes it as the command
 * result. execute hands off to getStores, which checks the id and then calls
 * CommerceCenter.getStore asynchronously. On success the callback stores the store, sets a total
 * of 1 and signals the listener. On failure it reloads the cart and passes the error to the shared
 * error handler.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetStoreCommand;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

public class GetStoreCommand extends AbstractGetStoreCommand {

    /**
     * Used both as the debug log tag and as the command name given to the error handler.
     */
    String commandName = "GetStoreCommand";

    @Override
    public void execute(IMobyContext context, Map<String, Object> parameters, final SimpleInstruction.SimpleInstructionListener listener) {
        getStores(context,listener);

    }

    public void getStores(final IMobyContext context, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {

            Log.d(commandName, "storeId" + getStoreId());
        }
        // Sent empty, because the store id travels as its own argument rather than as a request
        // parameter.
        HashMap<String, Object> apiParams = new HashMap<String, Object>();
        String store_id = getStoreId();
        // A null or empty id never reaches the API; instead the listener gets STORE_ID_EMPTY, with
        // that code used as both the error code and the message.
        if (store_id != null && !store_id.isEmpty())
            CommerceCenter.getInstance().getStore(context, store_id, apiParams, new Center.Callback<Store, FMException>() {
                @Override
                public void success(Store store) {

                    setResultStore(store);
                    setTotal(1);
                    simpleInstructionListener.receiveSuccess();
                }

                @Override
                public void failure(FMException e) {
                    // The cart is reloaded before the error is reported, so a failed store lookup
                    // still leaves the cart state refreshed.
                    CommerceCenter.getInstance().refreshCart(context);
                    CommerceCenter.getInstance().handleFMError(commandName, e, simpleInstructionListener);

                }
            });
        else
            simpleInstructionListener.receiveFailure(ErrorCodes.STORE_ID_EMPTY.getErrorCode(), ErrorCodes.STORE_ID_EMPTY.getErrorCode());

    }
}
