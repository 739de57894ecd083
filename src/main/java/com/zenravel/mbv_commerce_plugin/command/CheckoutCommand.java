/*
 * Runs checkout for an order and, when the server returns a payment page, shows it in a
 * WebViewFragment dialog. execute resolves the order id, and checkout locks the screen, validates
 * and sends the payment type, dispatches a checkout-beginning event, then branches on the
 * response. showWebView relays the page's outcome to the listener. Purchase and beginning events
 * carry the cart read when the command object was created. mCallbackUrl is set from the response
 * just before the web view is built.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.app.ProgressDialog;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractCheckoutCommand;
import com.zenravel.mbv_commerce_plugin.base.event.OnCheckoutBeginningEvent;
import com.zenravel.mbv_commerce_plugin.base.event.OnPurchaseEvent;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.fragment.WebViewFragment;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.old_foodmarket.foodmarket.model.CheckoutResponse;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

public class CheckoutCommand extends AbstractCheckoutCommand {
    String commandName = CheckoutCommand.class.getSimpleName();
    String mToken;
    ProgressDialog mProgressDialog;
    /**
     * Callback URL from the latest checkout response. It is written right before showWebView,
     * which hands it to the fragment.
     */
    private String mCallbackUrl;

    /**
     * Read once when the command object is created; the events use this reference rather than
     * reading the current cart again.
     */
    Cart cart = CommerceCenter.getInstance().getCurrentCart();

    @Override
    public void execute(IMobyContext context, Map<String, Object> previousResults, final SimpleInstruction.SimpleInstructionListener callback) {

        final String orderId = getOrderId();

        // Same fallback as other commands: a non-empty own id wins, else the current cart's order
        // id, else ORDER_ID_EMPTY without locking the screen.
        if (orderId == null || orderId.isEmpty()) {
            String orderIdFromCart = CommerceCenter.getInstance().getCurrentCartOrderId();
            if (orderIdFromCart != null && !orderIdFromCart.isEmpty()) {
                checkout(context, orderIdFromCart, getUid(), callback);
            } else {
                callback.receiveFailure(ErrorCodes.ORDER_ID_EMPTY.getErrorCode(), ErrorCodes.ORDER_ID_EMPTY.getErrorCode());
                return;
            }
        } else {
            checkout(context, getOrderId(), getUid(), callback);
        }

    }

    /**
     * purchaseStatus is true on the completion and web-view success paths, and false on every
     * failure path below.
     */
    void dispatchPurchaseEvent(IMobyContext context, String paymentId, boolean purchaseStatus) {
        OnPurchaseEvent purchaseEvent = new OnPurchaseEvent(context);
        purchaseEvent.setPaymentType(paymentId);
        purchaseEvent.setCart(cart);
        purchaseEvent.setPurchaseStatus(purchaseStatus);
        purchaseEvent.dispatch();
    }

    /**
     * Dispatched once per checkout attempt, after the payment type id is validated and before the
     * request is sent.
     */
    void dispatchCheckoutBeginningEvent(IMobyContext context, String paymentId) {
        OnCheckoutBeginningEvent beginningEvent = new OnCheckoutBeginningEvent(context);
        beginningEvent.setPaymentType(paymentId);
        beginningEvent.setCart(cart);
        beginningEvent.dispatch();
    }

    /**
     * Expects getPaymentType() to be non-null, since its id is read for the debug log and for
     * validation after the screen is already locked.
     */
    public void checkout(final IMobyContext context, final String orderId, final String uid, final SimpleInstruction.SimpleInstructionListener s) {
        lockCurrentScreen(context.getContext());

        if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {
            Log.d(commandName, "paymentTypeId" + getPaymentType().getId());
        }

        final String paymentTypeId = getPaymentType().getId();


        // A missing payment type id ends checkout before any request: the screen is unlocked, the
        // cart refreshed, and SHIPPING_SERVICEIDMISSING reported as code and message.
        if (paymentTypeId == null || paymentTypeId.isEmpty()) {
            unlockCurrentScreen(context.getContext());
            CommerceCenter.getInstance().refreshCart(context);
            s.receiveFailure(ErrorCodes.SHIPPING_SERVICEIDMISSING.getErrorCode(), ErrorCodes.SHIPPING_SERVICEIDMISSING.getErrorCode());
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("payment_type", paymentTypeId);

            // Fires before the server call, so it is sent even when checkout later fails.
            dispatchCheckoutBeginningEvent(context, paymentTypeId);

            CommerceCenter.getInstance().checkout(context, orderId, uid, params, new Center.Callback<CheckoutResponse, FMException>() {
                @Override
                public void success(CheckoutResponse checkoutResponse) {
                    // Unlocked as soon as the response arrives, before choosing between completion
                    // and the payment page.
                    unlockCurrentScreen(context.getContext());

                    if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {
                        Log.d(commandName, "callback" + checkoutResponse.getCallbackUrl());
                        Log.d(commandName, "url" + checkoutResponse.getUrl());
                    }

                    String callbackUrl = checkoutResponse.getCallbackUrl();
                    String encodedUrl = checkoutResponse.getUrl();


                    if (encodedUrl == null) {
                        // No payment page to show: the order is complete
                        CommerceCenter.getInstance().refreshCart(context);
                        setResultOrderId(orderId);
                        dispatchPurchaseEvent(context, paymentTypeId, true);
                        s.receiveSuccess();
                    } else {
                        // A payment page also needs a non-empty callback URL; otherwise a false
                        // purchase event is dispatched, the cart refreshed and
                        // PAYMENT_CALLBACKMISSING reported. A non-null but empty page URL takes
                        // the inner else with the same failure, for example url "" with callback
                        // "x".
                        if (callbackUrl != null && !callbackUrl.isEmpty()) {
                            if (encodedUrl != null && !encodedUrl.isEmpty()) {
                                mCallbackUrl = callbackUrl;
                                // The context is cast to IMobyActivity to reach the fragment
                                // manager. The listener is notified later by the fragment's
                                // delegate, not here.
                                showWebView((IMobyActivity) context, encodedUrl, orderId, s);
                            } else {
                                dispatchPurchaseEvent(context, paymentTypeId, false);
                                CommerceCenter.getInstance().refreshCart(context);
                                s.receiveFailure(ErrorCodes.PAYMENT_CALLBACKMISSING.getErrorCode(), ErrorCodes.PAYMENT_CALLBACKMISSING.getErrorCode());
                            }
                        } else {
                            dispatchPurchaseEvent(context, paymentTypeId, false);
                            CommerceCenter.getInstance().refreshCart(context);
                            s.receiveFailure(ErrorCodes.PAYMENT_CALLBACKMISSING.getErrorCode(), ErrorCodes.PAYMENT_CALLBACKMISSING.getErrorCode());
                        }
                    }
                }

                @Override
                public void failure(FMException e) {

                    // A failed request dispatches a false purchase event and refreshes the cart,
                    // then handleFMError notifies the listener.
                    unlockCurrentScreen(context.getContext());
                    dispatchPurchaseEvent(context, paymentTypeId, false);
                    CommerceCenter.getInstance().refreshCart(context);
                    CommerceCenter.getInstance().handleFMError(commandName, e, s);
                }
            });
        }
    }

    /**
     * Removes any fragment already tagged "dialog" and adds the transaction to the back stack,
     * then shows the new WebViewFragment as a dialog under the same tag.
     */
    protected void showWebView(final IMobyActivity context, String encodedUrl, final String orderId, final SimpleInstruction.SimpleInstructionListener s) {
        FragmentManager fm = context.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        WebViewFragment newFragment = new WebViewFragment()  ;
        newFragment.setUrl(encodedUrl);
        newFragment.setCallbackUrl(mCallbackUrl);

        newFragment.setListener(new WebViewFragment.WebViewDelegate() {
            @Override
            public void success() {
                // On payment success the total is set to 0 and the order id is published as the
                // result. The purchase event is skipped when the payment id is null or empty, but
                // the listener is still notified.
                setTotal(0);
                setResultOrderId(orderId);
                String paymentId = getPaymentType().getId();
                if (paymentId != null && !paymentId.isEmpty()) dispatchPurchaseEvent(context, paymentId, true);
                s.receiveSuccess();
            }

            @Override
            public void failure(String result) {

                try {
                    // Stores the raw result in the context under "payment_result". If putInContext
                    // throws, the purchase event is skipped and the exception printed, but the
                    // listener below is still notified.
                    ContextUtils.putInContext(context.getContentAccessor(), "payment_result", result);
                    String paymentId = getPaymentType().getId();
                    if (paymentId != null && !paymentId.isEmpty()) dispatchPurchaseEvent(context, paymentId, false);
                } catch (ContextOperationException e) {
                    e.printStackTrace();
                }

                // Only the exact string "refused" maps to PAYMENT_RESULTREFUSED; any other result,
                // including an empty one, is reported as PAYMENT_RESULTCANCELLED.
                if (result.contentEquals("refused"))
                    s.receiveFailure(ErrorCodes.PAYMENT_RESULTREFUSED.getErrorCode(), ErrorCodes.PAYMENT_RESULTREFUSED.getErrorCode());
                else
                    s.receiveFailure(ErrorCodes.PAYMENT_RESULTCANCELLED.getErrorCode(), ErrorCodes.PAYMENT_RESULTCANCELLED.getErrorCode());
            }
        });

        newFragment.show(ft, "dialog");
    }


}
