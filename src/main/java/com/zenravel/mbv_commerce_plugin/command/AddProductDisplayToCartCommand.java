/*
 * Adds a product display to the current cart through CommerceCenter and reports the outcome to the
 * instruction listener. When a product display is set, it reads the current cart's wish time as a
 * Date and passes the display, that date and the activity behind the context to
 * loadProductDisplay. It then reports success, or the exception's localized message on failure.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractAddProductDisplayToCartCommand;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.utils.DateUtils;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;

import java.util.Date;
import java.util.Map;

public class AddProductDisplayToCartCommand extends AbstractAddProductDisplayToCartCommand {



    @Override
    public void execute(IMobyContext pContext, Map<String, Object> pMap, SimpleInstruction.SimpleInstructionListener pSimpleInstructionListener) {
        if(getProductDisplay() != null)
        {
            ProductDisplay productDisplay=getProductDisplay();
            Cart cart = CommerceCenter.getInstance().getCurrentCart();
            // The cart and its wish time may each be null, and either case yields a null date that
            // is passed on as is.
            Date wishCartTime = cart!= null && cart.getWishTime() != null ? DateUtils.convertToDate(cart.getWishTime()) : null;
            try {
                // The cast requires getContext() to return an IMobyActivity; any other type throws
                // ClassCastException, which the FMException catch below does not handle.
                CommerceCenter.getInstance().loadProductDisplay((IMobyActivity) pContext.getContext(),productDisplay,wishCartTime);
                pSimpleInstructionListener.receiveSuccess();
            } catch (FMException e) {
                e.printStackTrace();
                pSimpleInstructionListener.receiveFailure("Add to cart failure", e.getLocalizedMessage());
            }

        }
        else
        {
            // Without a product display the listener gets a failure at once and CommerceCenter is
            // never called.
            pSimpleInstructionListener.receiveFailure("Add to cart failure", "No product display");
        }
    }
}
