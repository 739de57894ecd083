/*
 * Clears the current cart's order on the server and reports the outcome to the instruction
 * listener. It reads the cart held by CommerceCenter and fails with CART_ISNIL when there is none,
 * or with ORDER_ID_EMPTY when its order id is null or empty. Otherwise it calls clearCart and
 * turns the callback's success into receiveSuccess and its FMException into receiveFailure.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractClearCartCommand;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.Map;

/**
 * Command for clear cart.
 */
public class ClearCartCommand extends AbstractClearCartCommand {
	@Override
	public void execute(IMobyContext iContext, Map<String, Object> params,
			final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

		Cart cart = CommerceCenter.getInstance().getCurrentCart();
		if (cart != null) {
			String orderId = cart.getStringOrderId();
			if (orderId == null || orderId.isEmpty()) {
				// The error code is passed as both the code and the message, so the listener gets
				// no separate human-readable text here.
				simpleInstructionListener.receiveFailure(ErrorCodes.ORDER_ID_EMPTY.getErrorCode(),
						ErrorCodes.ORDER_ID_EMPTY.getErrorCode());
			} else {
				// Request call
				CommerceCenter.getInstance().clearCart(iContext, orderId, new Center.Callback<Cart, FMException>() {

					@Override
					public void success(Cart cart) {
						simpleInstructionListener.receiveSuccess();
					}

					@Override
					public void failure(FMException exception) {
						// The server error keeps its own code string and localized message rather
						// than being mapped to an ErrorCodes value.
						simpleInstructionListener.receiveFailure(exception.getErrorCodeString(),
								exception.getLocalizedMessage());
					}

				});

			}
		} else {
			simpleInstructionListener.receiveFailure(ErrorCodes.CART_ISNIL.getErrorCode(),
					ErrorCodes.CART_ISNIL.getErrorCode());
		}
	}
}
