/*
 * Refreshes the shopping cart through the CommerceCenter singleton, then publishes the cart's
 * contents as command results before signalling the listener. After a successful refresh it reads
 * the cart back from getCurrentCart(). It builds view models, drops those whose type is
 * "shipping", and sets the item list, count, formatted total, item number, order id, footer and
 * raw line items. A missing cart or a null view-model list is reported as CART_ISNIL, and a
 * refresh failure is passed to handleFMError.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.content.Context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetCartCommand;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.CartItemViewModel;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.ArrayList;
import java.util.Map;

public class GetCartCommand extends AbstractGetCartCommand {
    private static final String TAG = "GetCartCommand";
    @Override
    public void execute(final IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        CommerceCenter.getInstance().refreshCart(iMobyContext, new Center.Callback<Cart, FMException>() {
            @Override
            public void success(Cart cartRefreshed) {
                // The callback's cartRefreshed argument is not read; results come from the cart
                // the singleton holds once the refresh has completed.
                Cart cart = CommerceCenter.getInstance().getCurrentCart();
                if (cart != null) {
                    ArrayList<CartItemViewModel> cartItemViewModels = cart.newGenerateViewModels(iMobyContext.getContext());
                    ArrayList<CartItemViewModel> cartItemViewModels_without_shipping = new ArrayList<>();
                    if (cartItemViewModels != null) {
                        for (CartItemViewModel item:cartItemViewModels){
                            String type = item.getmType();
                            // Items with a null type are dropped along with shipping items, so
                            // only items whose type is non-null and not "shipping" are kept; e.g.
                            // types [product, shipping, null] keep one item.
                            if (type != null){
                                if (!type.contentEquals("shipping")){
                                    cartItemViewModels_without_shipping.add(item);
                                }
                            }
                        }

                        setResultCartItemViewModelList(cartItemViewModels_without_shipping);
                        // The total counts the filtered view models, not cart.getNbItem(), so
                        // three product lines plus one shipping line give a total of 3.
                        setTotal(cartItemViewModels_without_shipping.size());
                        handleCartTotalPrice(cart);
                        handleNbItem(cart,iMobyContext.getContext());
                        setResultCartId(cart.getStringOrderId());
                        setResultLineItemsFooter(cart.getFooter());
                        setResultLineItemsRows(cart.getItems());
                        simpleInstructionListener.receiveSuccess();
                    } else {
                        // The error code string is passed as both the code and the message.
                        simpleInstructionListener.receiveFailure(ErrorCodes.CART_ISNIL.getErrorCode(),ErrorCodes.CART_ISNIL.getErrorCode());
                    }
                } else {
                    simpleInstructionListener.receiveFailure(ErrorCodes.CART_ISNIL.getErrorCode(),ErrorCodes.CART_ISNIL.getErrorCode());
                }
            }
            @Override
            public void failure(FMException e) {
                CommerceCenter.getInstance().handleFMError(TAG, e, simpleInstructionListener);
            }
        });
    }
    /**
     * Leaves the formatted-total result unset when the cart has no total price.
     */
    public void handleCartTotalPrice(Cart cart){
        Price price = cart.getTotal();
        if (price!= null){
            setResultCartTotalPriceFormatted(price.getFormatted());
        }
    }
    /**
     * The context parameter is not read; the result is the cart's item number turned into its
     * decimal string, e.g. 4 becomes "4".
     */
    public void handleNbItem(Cart cart, Context context){
        setResultCartNumberOfItems(String.valueOf(cart.getNbItem()));

    }
}
