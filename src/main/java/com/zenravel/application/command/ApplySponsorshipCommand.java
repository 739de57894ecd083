/*
 * Applies the promo code stored in the context as a coupon on the current cart, but only for a
 * logged-in user whose cart holds at least one item. The coupon request is asynchronous, so the
 * listener is answered either at once when a precondition fails or later from the callback. On
 * success both deeplink keys are cleared, so the code is not applied again.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractApplySponsorshipCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrderDetail;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.Map;

public class ApplySponsorshipCommand extends AbstractApplySponsorshipCommand {

    @Override
    public void execute(final IMobyContext context, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener listener) {
        try {
            // the sponsor's code kept from the sponsorship deeplink goes on the logged-in user's cart
            String code = ContextUtils.getStringInContextByName(context.getContentAccessor(), "deeplink_promo_code");
            Cart cart = CommerceCenter.getInstance().getCurrentCart();
            // Any of these cases fails with an empty error code: missing or empty code, no
            // logged-in user, no cart, or an empty cart. The checks short-circuit, so the login
            // check runs only once a code is present.
            if (code == null || code.isEmpty() || !context.getAuthenticateService().isLogged() || cart == null || cart.getNbItem() <= 0) {
                listener.receiveFailure("", "No sponsorship to apply");
                return;
            }
            // The listener is answered from inside this callback, after execute has already
            // returned.
            CommerceCenter.getInstance().applyCoupon(context, code, cart.getStringOrderId(), new Center.Callback<OldOrderDetail, FMException>() {
                @Override
                public void success(OldOrderDetail detail) {
                    try {
                        // If clearing the keys throws, failure is reported even though the coupon
                        // was already applied.
                        ContextUtils.clearInContext(context.getContentAccessor(), "deeplink_promo_code");
                        ContextUtils.clearInContext(context.getContentAccessor(), "deeplink_discount_saved");
                        listener.receiveSuccess();
                    } catch (ContextOperationException e) {
                        listener.receiveFailure("", e.getLocalizedMessage(), e);
                    }
                }

                @Override
                public void failure(FMException e) {
                    // The error and the listener go to CommerceCenter's shared handler, tagged
                    // with this command's name.
                    CommerceCenter.getInstance().handleFMError("ApplySponsorshipCommand", e, listener);
                }
            });
        } catch (ContextOperationException e) {
            // Reading the code from the context can throw, and that is reported before any coupon
            // call is made.
            listener.receiveFailure("", e.getLocalizedMessage(), e);
        }
    }
}
