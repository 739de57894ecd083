/*
 * Changes the quantity of one cart item, identified by its id, or removes the item when the new
 * quantity is zero or below. execute parses the id and reads the quantity, failing synchronously
 * when either is missing. It then routes to updateEntity or deleteEntity. Both send the request
 * through CommerceCenter and store the returned cart with setResultCart before signalling success.
 * A backend failure is reported with the exception's own code string and localized message, not
 * through the shared error handler.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractUpdateCartItemQuantityCommand;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.Map;

/**
 * * Commande appelée pour mettre à jour la quantité d'un produit à partir de son id.
 */
public class UpdateCartItemQuantityCommand extends AbstractUpdateCartItemQuantityCommand{

    @Override public void execute(IMobyContext context, Map<String, Object> map, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        int id;
        int quantity;
        // The id string is parsed with Integer.valueOf. A null or empty id fails with a plain text
        // used as both code and message, while a non-numeric id makes Integer.valueOf throw
        // NumberFormatException out of execute.
        if (getCartItemId() != null && !getCartItemId().isEmpty() && Integer.valueOf(getCartItemId()) != null) {
            id = Integer.valueOf(getCartItemId());
        } else {
            simpleInstructionListener.receiveFailure("CartItemId is null", "CartItemId is null");
            return;
        }
        if(getQuantity() != null) {
            // intValue drops any fractional part. If the quantity held 0.5, for example, it would
            // become 0 and delete the item.
            quantity = getQuantity().intValue();
        } else {
            simpleInstructionListener.receiveFailure("quantity is null", "quantity is null");
            return;
        }

        // A quantity of zero or less removes the item from the cart
        if (quantity > 0) {
            // Only a strictly positive quantity updates the item; 0 and negative values both
            // delete it.
            updateEntity(context, id, quantity, simpleInstructionListener);
        } else {
            deleteEntity(context, id,  simpleInstructionListener);
        }
    }

    private void deleteEntity(IMobyContext context, int id, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        CommerceCenter.getInstance().deleteItem(context, id, new Center.Callback<Cart, FMException>() {
            @Override public void success(Cart result) {
                // The cart returned after the deletion becomes the command's result, so callers
                // see the updated cart without a separate refresh.
                setResultCart(result);
                simpleInstructionListener.receiveSuccess();
            }

            @Override public void failure(FMException error) {
                // The stack trace is printed, and the exception's code string and localized
                // message are forwarded directly to the listener.
                error.printStackTrace();
                simpleInstructionListener.receiveFailure(error.getErrorCodeString(), error.getLocalizedMessage());
            }
        });
    }

    private void updateEntity(IMobyContext context, int id, int quantity, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        CommerceCenter.getInstance().updateItemQuantity(context, id, quantity, new Center.Callback<Cart, FMException>() {
            @Override public void success(Cart result) {
                // As with deletion, the cart returned by the backend is exposed through
                // setResultCart.
                setResultCart(result);
                simpleInstructionListener.receiveSuccess();
            }

            @Override public void failure(FMException error) {
                error.printStackTrace();
                simpleInstructionListener.receiveFailure(error.getErrorCodeString(), error.getLocalizedMessage());
            }
        });
    }
}
