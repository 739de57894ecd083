/*
 * Removes a promo coupon from an order and announces the removal. execute checks the coupon, then
 * takes the order id from configuration or, failing that, from the current cart's order.
 * removeCoupon also requires a current cart with at least one item before calling
 * CommerceCenter.removeCoupon asynchronously. On success it dispatches an
 * OnPromoCouponRemovedEvent carrying the current cart and coupon id, then tells the listener.
 * Failures go to the shared error handler.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractRemoveCouponCommand;
import com.zenravel.mbv_commerce_plugin.base.event.OnPromoCouponRemovedEvent;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.old_foodmarket.foodmarket.command.deprecated.OldRemoveCouponCommand;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrderDetail;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.Map;

public class RemoveCouponCommand extends AbstractRemoveCouponCommand {
    private static final String TAG = OldRemoveCouponCommand.class.getName();

    String commandName = "ApplyCouponCommand";
    private static final int GET_APPLY_COUPON_ERROR_CODE = 771; // 0x303

    @Override
    public void execute(IMobyContext context, Map<String, Object> parameters, SimpleInstruction.SimpleInstructionListener listener) {
        String order_id = getOrderId();

        String coupon = getCoupon();

        // The coupon is checked first, so a request missing both the coupon and the order id
        // reports COUPON_IS_EMPTY.
        if (coupon != null && !coupon.isEmpty()) {

            if (order_id != null && !order_id.isEmpty())

                removeCoupon(context, coupon, order_id, listener);

            else {
                // Uses the same fallback as profile linking: when no order id is configured, the
                // current cart's order id is used.
                order_id = CommerceCenter.getInstance().getCurrentCartOrderId();

                if (order_id != null && !order_id.isEmpty())

                    removeCoupon(context, coupon, order_id, listener);

                else
                    listener.receiveFailure(ErrorCodes.ORDER_ID_EMPTY.getErrorCode(), ErrorCodes.ORDER_ID_EMPTY.getErrorCode());
            }

        } else

            listener.receiveFailure(ErrorCodes.COUPON_IS_EMPTY.getErrorCode(), ErrorCodes.COUPON_IS_EMPTY.getErrorCode());

    }

    private void removeCoupon(final IMobyContext context, final String coupon, String order_id, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        // A null cart or one with zero items fails with CART_HAS_NOITEM without contacting the
        // server, even when the order id came from configuration.
        if (CommerceCenter.getInstance().getCurrentCart() != null && CommerceCenter.getInstance().getCurrentCart().getNbItem() > 0)

            CommerceCenter.getInstance().removeCoupon(context, coupon, order_id, new Center.Callback<OldOrderDetail, FMException>() {
                @Override
                public void success(OldOrderDetail orderDetail) {

                    // The cart is read again when the callback runs, rather than reusing the cart
                    // checked before the call.
                    Cart cart = CommerceCenter.getInstance().getCurrentCart();

                    // If the current cart is null by this point, no event is dispatched, but
                    // success is still reported.
                    if (CommerceCenter.getInstance().getCurrentCart() != null) {
                        //Dispatch event complete !!
                        OnPromoCouponRemovedEvent event = new OnPromoCouponRemovedEvent(context);
                        event.setCart(cart);
                        event.setCouponId(coupon);
                        event.dispatch();
                    }

                    simpleInstructionListener.receiveSuccess();
                }

                @Override
                public void failure(FMException e) {
                    CommerceCenter.getInstance().handleFMError(commandName, e, simpleInstructionListener);
                }
            });
        else
            simpleInstructionListener.receiveFailure(ErrorCodes.CART_HAS_NOITEM.getErrorCode(), ErrorCodes.CART_HAS_NOITEM.getErrorCode());
    }
}
