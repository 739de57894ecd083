/*
 * Loads the home product map for the store in "current_store_id" and writes it into a context
 * variable. When the current cart has a wish time, only products that are available for that slot
 * are kept, checked against the local database manager. Setup resolves the variable definition
 * through the context proxy and reads the cart slot and store id. The fetch result arrives in a
 * callback, which filters the map, writes it under the instruction's script context, notifies
 * "/context/<key>" and reports success. Failures go to commandFailed with code 674, while a
 * missing product map is stored as an empty map.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.utils.DateUtils;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.HomeResponse;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.Date;
import java.util.HashMap;

public class OldGetHomeProductsCommand extends PutSingleVariableCommand {


    /**
     * Slot that the callback filters against; it is set only when a current cart with a wish time
     * exists, and while it is null no filtering is done.
     */
    private Date mSlot;


    private final static int GET_HOME_PRODUCTS_ERROR_CODE = 674;

    private final static String TAG = OldGetHomeProductsCommand.class.getName();


    @Override
    protected void putInContext(final IMobyContext context, final Object data) {
        final ContextInstructionParamsVo editParams = (ContextInstructionParamsVo) data;
        final ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        if (proxy == null) {
            Log.e(TAG, "putInContext: proxy null ...");
            commandFailed(context, GET_HOME_PRODUCTS_ERROR_CODE, "putInContext: proxy null ...");
            return;
        }
        final VariableDefinitionVo varDef = proxy.getVariableDefinitionByPath(editParams.getDefinition().getVariablePath());
        if (varDef == null) {
            Log.e(TAG, "putInContext: varDef null ...");
            commandFailed(context, GET_HOME_PRODUCTS_ERROR_CODE, "putInContext: varDef null ...");
            return;
        }


        // Reads the slot before the request, so the filter uses the cart state as of the time the
        // command started.
        Cart  cart = CommerceCenter.getInstance().getCurrentCart();

        if (cart != null) {
            if (cart.getWishTime() != null) {
                mSlot = DateUtils.convertToDate(cart.getWishTime());
            }
        }

        // Stays empty if the context read throws, because the exception is only printed and the
        // request is still sent.
        String storeId = "";
        try {
            storeId = (String) ContextUtils.getValueInContext(context.getContentAccessor(), "current_store_id");

        } catch (ContextOperationException e) {
            e.printStackTrace();
        }

        // Taken before the request and captured by the callback, which passes it to each product's
        // availability check.
        final IDatabaseManager db = DatabaseManager.getInstance();


        // The map is built inside success, so this method returns without reporting any outcome.
        CommerceCenter.getInstance().getHome(context, storeId, true, new Center.Callback<HomeResponse, FMException>() {
            @Override
            public void success(HomeResponse result) {


                // A null response and a response with no product map both give null here, and that
                // null is turned into an empty map further down.
                HashMap<String, ProductDisplay> hash = result != null ? result.getHashProducts() : null;

                // Filtre le stock si pertinant
                if (mSlot != null) {
                    if (hash != null) {
                        // Builds a new map with the same keys: with products {a, b} where only a
                        // is available at the slot, the stored map is {a}.
                        HashMap<String, ProductDisplay> filtered = new HashMap<String, ProductDisplay>();

                        for (String key : hash.keySet()) {
                            ProductDisplay product = hash.get(key);

                            if (product.isAvailable(mSlot, db)) {
                                filtered.put(key, product);
                            }

                        }
                        hash = filtered;
                    }
                }


                // The empty map keeps the write on its normal path, so a missing product map still
                // ends in commandsucceeded with an empty variable.
                if (hash == null) {
                    Log.e(TAG, "doCommand: hashMap null ...");
                    hash = new HashMap<>();
                }

                try {
                    final IContextContentAccessor contentAccessor = context.getNotNullContentAccessor().getContextContentAccessor();
                    // Binds the accessor to the instruction's script context before writing the
                    // variable.
                    contentAccessor.setScriptContainer(editParams.getScriptContext());

                    // Notification and success happen only when putValueInVariable returns true;
                    // otherwise the command fails with code 674.
                    if (contentAccessor.putValueInVariable(hash, varDef)) {
                        ContextUtils.sendContextUpdatedNotification(context.getContext(), "/context/" + varDef.getKey());
                        commandsucceeded(context, data);
                    } else {
                        Log.e(TAG, "success: contentAccessor.putValueInVariable(formattedPrice, varDef) failed ...");
                        commandFailed(context, GET_HOME_PRODUCTS_ERROR_CODE, "contentAccessor.putValueInVariable(formattedPrice, varDef) failed");
                    }
                } catch (MobyKException e) {
                    e.printStackTrace();
                    commandFailed(context, GET_HOME_PRODUCTS_ERROR_CODE, e.getMessage());
                }
            }

            @Override
            public void failure(FMException e) {
                if (e != null) {
                    Log.e(TAG, "failure: " + e.getMessage());
                }
                // Every request failure ends the command with code 674 and the error's message.
                commandFailed(context, GET_HOME_PRODUCTS_ERROR_CODE, e.getMessage());
            }
        });
    }


}
