/*
 * Makes sure a cart exists for the requested store and shipping type, then optionally sends a time
 * value into it. execute validates the parameters and compares them with the current cart in
 * CommerceCenter. It either reuses that cart or goes through createCartData, which switches
 * restaurant and shipping type and refreshes the cart asynchronously. Both paths end in
 * updateCartData, which succeeds at once when no data time is set, or sends it as "data[time]"
 * before endingWithSuccess. Validation errors become listener failures, while a
 * ContextOperationException is rethrown as PluginError.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.PluginError;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractCreateCartCommand;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.exception.CommandException;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.old_foodmarket.foodmarket.model.CheckoutResponse;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

public class CreateCartCommand extends AbstractCreateCartCommand {
	private static final String TAG = "CreateCartCommand";

	@Override
	public void execute(final IMobyContext iContext, Map<String, Object> params,
			final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

		// A CommandException from validParams jumps straight to the catch below, so no request is
		// sent and the listener receives the exception's code and message.
		try {
			// 0) Test params
			validParams();

			// 1) Try to get last cart from CommerceCenter.
			Cart lastCart = CommerceCenter.getInstance().getCurrentCart();
			// 2) Is cart of the same store and shipping type
			boolean isSameCartShippingtype = false;
			// The shipping type is compared only when the store matches, because of the
			// short-circuit &&. Example: the current cart is for store "A" with delivery and the
			// request is store "A" with pickup, giving isSameCartStore true and
			// isSameCartShippingtype false, so a new cart is created.
			boolean isSameCartStore = false;
			if (lastCart != null) {
				// 2.1) Is cart of the same store
				isSameCartStore = getStoreId().equals(lastCart.getRestaurant().getStoreId());
				// 2.2) Is cart of the same shipping type
				isSameCartShippingtype = isSameCartStore
						&& getShippingtype().getKey().equals(lastCart.getShippingtype().getShippingtype());
			}
			// 3) In the case of the cart (if not Nil) concerns the same store
			if (lastCart == null || !isSameCartStore || !isSameCartShippingtype) {
				// 3.1) create and get a cart
				createCartData(iContext, simpleInstructionListener);
			} else {
				// 4) In the else case we update the cart in the store
				String orderId = lastCart.getStringOrderId();
				// When the cart is reused, its own order id together with the device UUID
				// identifies the order to update.
				String deviceUuid = ApplicationUtils.getDeviceUuid(iContext);
				updateCartData(iContext, orderId, deviceUuid, simpleInstructionListener);
			}
		} catch (CommandException e) {
			Log.d(TAG, e.getLocalizedMessage(), e);
			simpleInstructionListener.receiveFailure(e.getErrorCode(), e.getErrorMessage());
		} catch (ContextOperationException e) {
			e.printStackTrace();
			// On this path the listener gets no callback at all; the failure surfaces as a
			// PluginError thrown to the caller instead.
			throw new PluginError(e.getLocalizedMessage(), e);
		}
	} // end execute

	/**
	 * validation of parameters
	 */
	protected void validParams() throws CommandException {
		// The store id is checked before the shipping type, so a request missing both reports
		// STORE_ID_EMPTY.
		if (getStoreId() == null || getStoreId().isEmpty()) {
			throw new CommandException(ErrorCodes.STORE_ID_EMPTY.getErrorCode(), "Missing store id");
		}
		if (getShippingtype() == null) {
			throw new CommandException(ErrorCodes.SHIPPING_TYPE_EMPTY.getErrorCode(), "Missing shipping type");
		}
	}

	protected void createCartData(final IMobyContext iMobyContext,
			final SimpleInstruction.SimpleInstructionListener simpleInstructionListener)
			throws ContextOperationException {

		// Restaurant and shipping type are set before refreshCart, which receives neither value as
		// an argument and so works from what CommerceCenter now holds.
		CommerceCenter.getInstance().updateRestaurant(iMobyContext.getContext(), getStoreId());
		CommerceCenter.getInstance().updateShippingType(iMobyContext, getShippingtype());

		CommerceCenter.getInstance().refreshCart(iMobyContext, new Center.Callback<Cart, FMException>() {

			@Override
			public void success(final Cart cart) {
				// The order id comes from the freshly refreshed cart, not from any previous one.
				String orderId = cart.getStringOrderId();
				String deviceUuid = ApplicationUtils.getDeviceUuid(iMobyContext);
				updateCartData(iMobyContext, orderId, deviceUuid, simpleInstructionListener);
			}

			@Override
			public void failure(FMException e) {
				CommerceCenter.getInstance().handleFMError(TAG, e, simpleInstructionListener);
			}
		});
	}

	/**
	 * Shared end point of both the immediate path and the server-update path in updateCartData.
	 */
	protected void endingWithSuccess(IMobyContext iContext,
			SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
		// @HACK Set a count
		setTotal(1);

		simpleInstructionListener.receiveSuccess();
	}

	protected void updateCartData(final IMobyContext iMobyContext, String orderId, String deviceUuid,
			final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

		if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {
			Log.d(TAG, "mDataTime" + getDataTime());
		}
		String dataTime = getDataTime();

		// A null or empty data time skips the server call entirely and ends successfully with the
		// cart as it is.
		if (dataTime == null || dataTime.isEmpty()) {
			// 4) end of successful action if no data time is given.
			endingWithSuccess(iMobyContext, simpleInstructionListener);
		} else {
			// The map carries a single entry, keyed "data[time]", holding the requested time.
			HashMap<String, Object> mapForUpdations = new HashMap<String, Object>();

			// data[time]
			mapForUpdations.put("data[time]", dataTime);
			// 4.1) Request call
			CommerceCenter.getInstance().updateCartData(iMobyContext, orderId, deviceUuid, mapForUpdations,
					new Center.Callback<CheckoutResponse, FMException>() {
						@Override
						public void success(final CheckoutResponse checkoutResponse) {

							endingWithSuccess(iMobyContext, simpleInstructionListener);
						}

						@Override
						public void failure(FMException fmException) {
							// A plain refreshCart without a callback is started before the error
							// is reported; its result is not awaited.
							CommerceCenter.getInstance().refreshCart(iMobyContext);
							CommerceCenter.getInstance().handleFMError(TAG, fmException, simpleInstructionListener);
						}
					});
		}
	}
}
