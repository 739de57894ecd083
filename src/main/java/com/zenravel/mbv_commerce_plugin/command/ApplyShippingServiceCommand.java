/*
 * Applies a shipping choice to an order. execute picks the order id (the command's own id, else
 * the id of the current cart) and hands it to applyShipping. applyShipping builds request
 * parameters from the command's getters and sends them through CommerceCenter. The screen is
 * locked at the start of applyShipping, and every path there that ends in a listener call unlocks
 * it first. On success the returned Cart goes to handleGetCart and the total is set to 1; on
 * failure the cart is refreshed and the error is routed through handleFMError.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.MBVCommerceErrorMessages;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractApplyShippingServiceCommand;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.mk_commons_plugin.utils.MKCommonsStringUtils;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

/**
 * All inputs come from the abstract base class's getters: order id, uid, shipping fields, profile
 * fields and the cutlery flag. This class only validates them and turns them into a request.
 */
public class ApplyShippingServiceCommand extends AbstractApplyShippingServiceCommand {
    /**
     * Simple class name, used both as the debug log tag and as the command name passed to
     * handleFMError.
     */
    String commandName = ApplyShippingServiceCommand.class.getSimpleName();

    @Override
    public void execute(final IMobyContext context, Map<String, Object> p, final SimpleInstruction.SimpleInstructionListener s) {
        final String orderId = getOrderId();

        // A non-empty id from getOrderId wins; otherwise the current cart's order id is used. If
        // both are null or empty, the listener gets ORDER_ID_EMPTY as code and message, and no
        // screen lock is taken.
        if (orderId == null || orderId.isEmpty()) {
            String orderIdFromCart = CommerceCenter.getInstance().getCurrentCartOrderId();
            if (orderIdFromCart != null && !orderIdFromCart.isEmpty()) {
                applyShipping(context, orderIdFromCart, getUid(), s);
            } else {
                s.receiveFailure(ErrorCodes.ORDER_ID_EMPTY.getErrorCode(), ErrorCodes.ORDER_ID_EMPTY.getErrorCode());
                return;
            }
        } else {
            applyShipping(context, getOrderId(), getUid(), s);
        }


    }

    /**
     * Expects a non-empty order id. The screen is locked here, so each exit below either unlocks
     * before notifying the listener or leaves the unlock to the request callback.
     */
    public void applyShipping(final IMobyContext context, final String orderId, final String uid, final SimpleInstruction.SimpleInstructionListener s) {
        lockCurrentScreen(context.getContext());

        if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {
            Log.d(commandName, "mShippingServiceId" + this.getShippingServiceId());
            Log.d(commandName, "mShippingServiceTime" + this.getShippingServiceTime());
            Log.d(commandName, "mShippingServiceComment" + this.getShippingServiceComment());
            Log.d(commandName, "mShippingServiceType" + this.getShippingServiceType());
        }
        final String shippingServiceType = getShippingServiceType();
        final String shippingServiceId = getShippingServiceId();
        final String shippingServiceTime = getShippingServiceTime();
        final String profileId = getProfileId();
        final String profileAdress = getProfileAddress();
        final String profileContact = getProfileContact();
        final String profileComplement = getProfileComplement();
        final String profilePhone = getProfilePhone();
        final String profileLabel = getProfileLabel();
        final Boolean savePhone = getSavePhoneIntoUserProfile();


        // Shipping time is the one field required before sending. Without it no request is made,
        // the cart is refreshed, and the failure is reported with SHIPPING_SERVICEIDMISSING.
        if (shippingServiceTime == null || shippingServiceTime.isEmpty()) {
            unlockCurrentScreen(context.getContext());
            CommerceCenter.getInstance().refreshCart(context);
            s.receiveFailure(ErrorCodes.SHIPPING_SERVICEIDMISSING.getErrorCode(), ErrorCodes.SHIPPING_SERVICEIDMISSING.getErrorCode());
        } else {
            // Keys use bracketed names, grouping fields under shipping_service[...] and
            // profile[...].
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("shipping_service[time]", shippingServiceTime);

            if (shippingServiceId != null && !shippingServiceId.isEmpty()) {

            }

            //comment
            String comment = this.getShippingServiceComment();
            if (comment != null && !comment.isEmpty()) {
                params.put("shipping_service[comment]", comment);
            }

            //cutlery
            Boolean cutlery = this.getNeedCutlery();
            // Cutlery defaults to true. The puts below overwrite it only when getNeedCutlery is
            // non-null, so null gives true and Boolean.FALSE gives false.
            params.put("shipping_service[cutlery]", true);
            if (cutlery != null) {
                if (cutlery) {
                    params.put("shipping_service[cutlery]", true);
                } else {
                    params.put("shipping_service[cutlery]", false);
                }
            }

            // profile
            if (shippingServiceType.contentEquals("delivery")) {
                if (profileId != null && !profileId.isEmpty()) {
                    params.put("profile[id]", profileId);
                } else {
                    if (profileLabel != null && !profileLabel.isEmpty()) {
                        params.put("profile[label]", profileLabel);
                    }

                    if (profileAdress != null && !profileAdress.isEmpty()) {
                        params.put("profile[address]", profileAdress);
                    }

                    if (profileComplement != null && !profileComplement.isEmpty()) {
                        params.put("profile[complement]", profileComplement);
                    }

                    if (profileContact != null && !profileContact.isEmpty()) {
                        params.put("profile[contact]", profileContact);
                    }

                    // A phone that is present but fails isValidPhoneNumber aborts before any
                    // request, with a user-facing message instead of the code. An absent or empty
                    // phone is simply omitted.
                    if (profilePhone != null && !profilePhone.isEmpty()) {
                        if (MKCommonsStringUtils.isValidPhoneNumber(profilePhone)) {
                            params.put("profile[phone]", profilePhone);
                        } else {
                            unlockCurrentScreen(context.getContext());
                            s.receiveFailure(ErrorCodes.PHONE_IS_UNVALID.getErrorCode(), MBVCommerceErrorMessages.getPhoneErrorMessage());
                            return;
                        }
                    }

                    // Sent whenever set, including false, and only in the branch without a profile
                    // id.
                    if (savePhone != null) {
                        params.put("profile[user_phone_save]", savePhone);
                    }

                }
            }


            CommerceCenter.getInstance().applyShipping(context, orderId, uid, params, new Center.Callback<Cart, FMException>() {
                @Override
                public void success(Cart cart) {
                    unlockCurrentScreen(context.getContext());
                    // The returned cart is handed to handleGetCart before the listener is told of
                    // success, and the total is fixed at 1.
                    CommerceCenter.getInstance().handleGetCart(cart, context);
                    setTotal(1);
                    s.receiveSuccess();
                }

                @Override
                public void failure(FMException e) {
                    unlockCurrentScreen(context.getContext());
                    // The cart is refreshed before handleFMError reports the error to the
                    // listener.
                    CommerceCenter.getInstance().refreshCart(context);
                    CommerceCenter.getInstance().handleFMError(commandName, e,s);
                    return;
                }
            });
        }
    }

}
