/*
 * Changes the quantity of the cart item selected in the context, taking the new value from
 * params_quantity. putInContext checks the selected entity and the quantity, then asks
 * CommerceCenter to update the item or delete it. Both paths share callbacks that pass the
 * returned cart to handleCartResponse, which builds the item view models and the formatted total.
 * putAndUpdateContext writes these into the cartitemlist and carttotalpriceformatted variables and
 * sends a context-updated notification for each. commandsucceeded then dispatches a refresh
 * request before the superclass step runs with the parameters saved in data. Validation and
 * callback failures report error code 501.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.old_foodmarket.foodmarket.model.cart.CartItemViewModel;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public class OldUpdateCartItemQuantityCommand extends PutSingleVariableCommand {

    private static final String TAG = OldUpdateCartItemQuantityCommand.class.getName();
    /**
     * The one error code used by every failure reported in this command.
     */
    private static final int UPDATE_QUANTITY_ITEM_ERROR_CODE = 501;
    /**
     * Keeps the parameters given to putInContext so the success step can receive them after the
     * asynchronous cart callback.
     */
    protected Object data;


    public OldUpdateCartItemQuantityCommand() {
        super();
    }

    @Override
    protected void putInContext(final IMobyContext context, Object dataToCopy) {
        // Stored before any check, because the update or delete finishes in a callback that has no
        // access to this argument.
        this.data = dataToCopy;
        try {
            IContentAccessor contentAccessor = context.getNotNullContentAccessor();
            // The item to change is the entity stored under selectedcartitem, and it must be a
            // CartItemViewModel.
            IEntity entity = ApplicationUtils.getEntityInContextByName(contentAccessor, "selectedcartitem");
            if( entity == null) {
                Log.e(TAG, "putInContext: entity == null ...");
                commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, "putInContext: entity == null ...");
                return;
            }

            if( !(entity instanceof CartItemViewModel)) {
                Log.e(TAG, "putInContext: (!(entity instanceof CartItemViewModel)) ...");
                commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, "putInContext: (!(entity instanceof CartItemViewModel)) ...");
                return;
            }

            // The view model's uid string is parsed into the integer item id that CommerceCenter
            // expects.
            final int cartItemId = Integer.valueOf(((CartItemViewModel)entity).getUid());
            Object value = ApplicationUtils.getValueInContext(contentAccessor, "params_quantity");
            if( value == null) {
                Log.e(TAG, "putInContext: value == null ...");
                commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, "putInContext: value == null ...");
                return;
            }
            // Only a String value is accepted, because the quantity is parsed from text below.
            if( !(value instanceof String)) {
                Log.e(TAG, "putInContext: (!(value instanceof String)) ...");
                commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, "putInContext: (!(value instanceof String)) ...");
                return;
            }

            // A quantity of zero or less removes the item from the cart
            int quantity;
            try {
                // Example: "3" gives 3, so the item is updated. "0" or "-2" removes the item.
                // "abc" fails with 501.
                quantity = Integer.valueOf( (String)value );
            } catch (NumberFormatException e) {
                Log.e(TAG, "putInContext: invalid quantity ...");
                commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, "putInContext: invalid quantity ...");
                return;
            }
            if( quantity > 0) {
                updateEntity( context, cartItemId, quantity);
            } else {
                deleteEntity( context,cartItemId);
            }

        } catch (MobyKException | ContextOperationException e) {
            // Context errors are only printed on this path, and no commandFailed is reported for
            // them.
            e.printStackTrace();
        }
    }

    /**
     * Removes the item through CommerceCenter. The callback either passes the updated cart on or
     * fails with 501 and the exception message.
     */
    private void deleteEntity( final IMobyContext context, final int itemId) {
        CommerceCenter.getInstance().deleteItem(context, itemId, new Center.Callback<Cart, FMException>() {
            @Override
            public void success(Cart cart) {
                handleCartResponse(context, cart);
            }
            @Override
            public void failure(FMException exception) {
                exception.printStackTrace();
                commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, exception.getMessage());
            }
        });
    }

    /**
     * Sets the new quantity through CommerceCenter. It shares handleCartResponse with
     * deleteEntity, so both refresh the context in the same way.
     */
    private void updateEntity( final IMobyContext context, final int itemId, int quantity) {
        CommerceCenter.getInstance().updateItemQuantity(context, itemId, quantity, new Center.Callback<Cart, FMException>() {
            @Override
            public void success(Cart cart) {
                handleCartResponse(context, cart);
            }
            @Override
            public void failure(FMException exception) {
                exception.printStackTrace();
                commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, exception.getMessage());
            }
        });
    }

    /**
     * Turns the cart returned by CommerceCenter into the item map and the total string stored in
     * the context.
     */
    private void handleCartResponse( IMobyContext context, Cart cart) {
        HashMap<String, IEntity> hashMap = cart.generateViewModels(context.getContext());
        // A null view-model map is treated as an empty cart. An empty item map and a zero total
        // are stored, and the command does not fail.
        if( hashMap == null) {
            Log.e(TAG, "doCommand: hashMap null ...");
            // The zero total is formatted as currency with the French locale.
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.FRANCE);
            putAndUpdateContext(context, new HashMap<String, IEntity>(), numberFormat.format(0.0));
            return;
        }
        // When there are items, a missing total or an empty formatted price fails the command, and
        // neither variable is written.
        Price total = cart.getTotal();
        if( total == null) {
            Log.e(TAG, "doCommand: total null ...");
            commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, "doCommand: total null ...");
            return;
        }

        String formattedPrice = total.getFormatted();
        if( formattedPrice  == null || formattedPrice.isEmpty()) {
            Log.e(TAG, "doCommand: formattedPrice null || formattedPrice isEmpty...");
            commandFailed( context, UPDATE_QUANTITY_ITEM_ERROR_CODE, "doCommand: formattedPrice null || formattedPrice isEmpty...");
            return;
        }

        putAndUpdateContext(context, hashMap, formattedPrice);
    }

    /**
     * Both variable definitions are resolved by name before anything is written, so a missing
     * definition fails without changing the context.
     */
    private void putAndUpdateContext(IMobyContext context, HashMap<String, IEntity> hashMap, String formattedPrice) {

        // The context proxy is fetched from the facade by its class name, and it supplies the
        // variable definitions.
        ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        if( proxy == null) {
            Log.e(TAG, "commandsucceeded: proxy null ...");
            commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, "commandsucceeded: proxy null ...");
            return;
        }
        VariableDefinitionVo variableDefinitionVo = proxy.getVariableDefinitionByName("cartitemlist");
        if( variableDefinitionVo == null) {
            Log.e(TAG, "proxy.getVariableDefinition(byName: FoodMarketPlugin.CUSTOM_VAR_CART_ITEM_QUANTITY) failed ...");
            commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, "proxy.getVariableDefinition(byName: FoodMarketPlugin.CUSTOM_VAR_CART_ITEM_QUANTITY) failed ...");
            return;
        }

        VariableDefinitionVo totalVarDef = proxy.getVariableDefinitionByName("carttotalpriceformatted");
        if( totalVarDef == null) {
            Log.e(TAG, "FoodMarketPlugin.CUSTOM_VAR_CART_TOTAL_PRICE failed ...");
            commandFailed( context, UPDATE_QUANTITY_ITEM_ERROR_CODE, "FoodMarketPlugin.CUSTOM_VAR_CART_TOTAL_PRICE failed ...");
            return;
        }

        try {
            IContentAccessor contentAccessor = context.getNotNullContentAccessor();
            IContextContentAccessor contextContentAccessor = contentAccessor.getContextContentAccessor();
            // After a successful write, a notification is sent on "/context/" plus the variable
            // key so observers of that variable refresh.
            if(contextContentAccessor.putValueInVariable(hashMap, variableDefinitionVo)){
                ContextUtils.sendContextUpdatedNotification(context.getContext(), "/context/" + variableDefinitionVo.getKey());
            }
            else{
                Log.e(TAG, "Can't put variable in varDef" + variableDefinitionVo.getKey());
                commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, "Can't put variable in varDef" + variableDefinitionVo.getKey());
            }

            // The formatted total is written after the item list, and its own key goes in the
            // notification.
            if(contextContentAccessor.putValueInVariable(formattedPrice, totalVarDef)){
                ContextUtils.sendContextUpdatedNotification(context.getContext(), "/context/" + totalVarDef.getKey());
            }
            else{
                Log.e(TAG, "Can't put variable in varDef" + variableDefinitionVo.getKey());
                commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, "Can't put variable in varDef" + totalVarDef.getKey());
            }
        } catch (MobyKException e) {
            e.printStackTrace();
            commandFailed(context, UPDATE_QUANTITY_ITEM_ERROR_CODE, e.getLocalizedMessage());
            return;
        }
        // The success step receives the parameters saved in data, not the item map.
        commandsucceeded(context, data);

    }

    @Override
    protected void commandsucceeded(IMobyContext context, Object params) {
        HashMap<String, Object>	data	= null;
        context.getEventDispatcher().dispatch(EventTypeEnum.ON_REQUEST_REFRESH.getValue(), data);
        super.commandsucceeded(context, params);
    }
}
