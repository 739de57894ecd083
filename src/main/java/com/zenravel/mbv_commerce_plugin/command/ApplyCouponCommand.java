/*
 * Applies a promo coupon to an order through CommerceCenter and reports the result to the
 * instruction listener. execute first rejects an empty coupon. It then uses the command's order id
 * or, when that is empty, the current cart's order id. applyCoupon requires the current cart to
 * hold at least one item before it calls CommerceCenter.applyCoupon. On success the callback
 * dispatches an OnPromoCouponAppliedEvent with the current cart and the coupon id, then reports
 * success. On failure it hands the command name, the error and the listener to
 * CommerceCenter.handleFMError.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractApplyCouponCommand;
import com.zenravel.mbv_commerce_plugin.base.event.OnPromoCouponAppliedEvent;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.old_foodmarket.foodmarket.command.deprecated.OldApplyCouponCommand;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrderDetail;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.Map;

public class ApplyCouponCommand extends AbstractApplyCouponCommand {

    private static final int    GET_APPLY_COUPON_ERROR_CODE   = 771;
    private static final String TAG                           = OldApplyCouponCommand.class.getName();
    /**
     * Passed to handleFMError on failure to identify this command in the error handling.
     */
    String commandName = "ApplyCouponCommand";

    @Override
    public void execute(IMobyContext pContext, Map<String, Object> pMap, final SimpleInstruction.SimpleInstructionListener pSimpleInstructionListener) {
        String orderId = getOrderId();
        String coupon = getCoupon();
        // The coupon is checked first, so an empty coupon fails with COUPON_IS_EMPTY even when the
        // order id is also missing. The error code is sent as both failure arguments.
        if (coupon == null || coupon.isEmpty()) {
            pSimpleInstructionListener.receiveFailure(ErrorCodes.COUPON_IS_EMPTY.getErrorCode(), ErrorCodes.COUPON_IS_EMPTY.getErrorCode());
            return;
        }

        // For example, a null or empty order id falls back to the cart's order id. If that is also
        // empty, ORDER_ID_EMPTY is reported and no coupon call is made.
        if (orderId == null || orderId.isEmpty()) {
            String cartOrderId = CommerceCenter.getInstance().getCurrentCartOrderId();
            if (cartOrderId != null && !cartOrderId.isEmpty()) {
                applyCoupon(pContext, coupon, cartOrderId, pSimpleInstructionListener);
            }
            else {
                pSimpleInstructionListener.receiveFailure(ErrorCodes.ORDER_ID_EMPTY.getErrorCode(), ErrorCodes.ORDER_ID_EMPTY.getErrorCode());
            }
        }
        else {
            applyCoupon(pContext, coupon, orderId, pSimpleInstructionListener);
        }
    }

    // ================================================================================
    //
    // private
    //
    // ================================================================================

    private void applyCoupon(final IMobyContext pContext,
                             final String pCoupon,
                             final String pOrderId,
                             final SimpleInstruction.SimpleInstructionListener pSimpleInstructionListener) {

        //Check quantity
        Cart cart = CommerceCenter.getInstance().getCurrentCart();
        // A missing cart counts as zero items, so it fails the check below with CART_HAS_NOITEM
        // instead of throwing.
        int nbItem = cart != null ? cart.getNbItem() : 0;
        if (nbItem <= 0) {
            pSimpleInstructionListener.receiveFailure(ErrorCodes.CART_HAS_NOITEM.getErrorCode(),ErrorCodes.CART_HAS_NOITEM.getErrorCode());
            return;
        }

        // Success and failure are reported from this callback's methods rather than directly by
        // execute.
        CommerceCenter.getInstance().applyCoupon(pContext, pCoupon, pOrderId, new Center.Callback<OldOrderDetail, FMException>() {
            @Override
            public void success(OldOrderDetail pDetail) {

                Cart currentCart = CommerceCenter.getInstance().getCurrentCart();
                // The event is dispatched only when a current cart exists, but success is reported
                // to the listener either way.
                if (CommerceCenter.getInstance().getCurrentCart() != null) {
                    OnPromoCouponAppliedEvent event = new OnPromoCouponAppliedEvent(pContext);
                    event.setCart(currentCart)
                            .setCouponId(pCoupon);
                    event.dispatch();
                }
                pSimpleInstructionListener.receiveSuccess();
            }

            @Override
            public void failure(FMException pError) {
                CommerceCenter.getInstance().handleFMError(commandName, pError, pSimpleInstructionListener);
            }
        });
    }
}
