/*
 * Adds one product of a product display to the current cart in the command's quantity and reports
 * the outcome to the instruction listener. The display and the product must both be set. The slot
 * date comes from the command, or falls back to the current cart's wish time when the command has
 * none. CommerceCenter.loadProductDisplay then either returns, which is reported as success, or
 * throws an FMException whose localized message is reported as the failure.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractAddProductToCartCommand;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.utils.DateUtils;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;

import java.util.Date;
import java.util.Map;

public class AddProductToCartCommand extends AbstractAddProductToCartCommand {

    @Override
    public void execute(IMobyContext pContext, Map<String, Object> pMap, SimpleInstruction.SimpleInstructionListener pSimpleInstructionListener) {
        final ProductDisplay productDisplay = getProductDisplay();
        final Product product = getProduct();
        if(productDisplay!=null && product!=null)
        {
            Date slot = getSlotDate();
            // An explicit slot date takes priority, and the cart's wish time is read only when
            // none was given. If the cart or its wish time is also missing, the slot stays null.
            if(slot == null)
            {
                // Retrieve the cart slotdate
                Cart cart = CommerceCenter.getInstance().getCurrentCart();
                if (cart != null && cart.getWishTime() != null) {
                    slot = DateUtils.convertToDate(cart.getWishTime());
                }
            }

            try {
                CommerceCenter.getInstance().loadProductDisplay((IMobyActivity) pContext.getContext(),productDisplay,product,slot,getQuantity());
                pSimpleInstructionListener.receiveSuccess();
            } catch (FMException e) {
                e.printStackTrace();
                pSimpleInstructionListener.receiveFailure("Add to cart failure", e.getLocalizedMessage());
            }
        }else{
            // The same text is passed as both failure arguments, and it is sent whether the
            // display, the product or both are null.
            pSimpleInstructionListener.receiveFailure("Product or ProductDisplay is nil","Product or ProductDisplay is nil");
        }
    }
}
