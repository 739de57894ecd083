/*
 * Fetches the time slots, store opening state and checkout availability for an order. execute
 * takes the order id from the explicit parameter, else from the current cart; with no cart, it
 * switches the restaurant to the given store id and refreshes a cart. Each path ends in
 * getAvailabilitySlots. That method picks the date to query, calls
 * CommerceCenter.getAvailabilitySlots, and copies into the command results the slots for the
 * response's shipping type plus the store and checkout flags.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetAvailabilitySlotsCommand;
import com.zenravel.mbv_commerce_plugin.entity.AvailabilitySlots;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Slot;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.mk_commons_plugin.utils.MKCommonsDateUtils;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Command for getting availability slots.
 * 
 */
@Deprecated
public class GetAvailabilitySlotsCommand extends AbstractGetAvailabilitySlotsCommand {

	String commandName = "GetAvailabilitySlotsCommand";

	@Override
	public void execute(final IMobyContext context, Map<String, Object> params,
			final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

		String orderId = getOrderId();
		String storeId = getStoreId();

		// Precedence is explicit order id, then the current cart's order id, then a new cart for
		// storeId. A current cart without an order id fails with ORDER_ID_EMPTY even when a store
		// id was supplied.
		if (orderId == null || orderId.isEmpty()) {
			Cart cart = CommerceCenter.getInstance().getCurrentCart();
			if (cart != null) {
				orderId = cart.getStringOrderId();
				if (orderId == null || orderId.isEmpty()) {
					simpleInstructionListener.receiveFailure(ErrorCodes.ORDER_ID_EMPTY.getErrorCode(),
							ErrorCodes.ORDER_ID_EMPTY.getErrorCode());
				} else {
					// Request call
					getAvailabilitySlots(context, orderId, simpleInstructionListener);
				}
			} else {
				if (storeId == null || storeId.isEmpty()) {
					simpleInstructionListener.receiveFailure(ErrorCodes.STORE_ID_EMPTY.getErrorCode(),
							ErrorCodes.STORE_ID_EMPTY.getErrorCode());
				} else {

					// The restaurant is switched before refreshCart, which takes no store
					// argument, so the refreshed cart reflects storeId.
					CommerceCenter.getInstance().updateRestaurant(context.getContext(), storeId);
					CommerceCenter.getInstance().refreshCart(context, new Center.Callback<Cart, FMException>() {

						@Override
						public void success(final Cart cart) {
							String orderId = cart.getStringOrderId();
							getAvailabilitySlots(context, orderId, simpleInstructionListener);
						}

						@Override
						public void failure(FMException e) {
							CommerceCenter.getInstance().handleFMError(commandName, e, simpleInstructionListener);
						}
					});
				}

			}
		} else {
			// Request call
			getAvailabilitySlots(context, orderId, simpleInstructionListener);
		}

	}

	public void getAvailabilitySlots(IMobyContext context, String orderId,
			final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
		// The string parameter is the default; a Date is used only when it falls on a different
		// day than now. A Date for today keeps getDateString(), while a Date on another day
		// replaces it with its yyyy-MM-dd form.
		String dateString = getDateString();

		Date date = getDate();
		if (date != null) {
			// Locale.US keeps the formatted digits and separators fixed whatever the device locale
			// is. Both values are formatted in the default time zone, so the day comparison is
			// made in local time.
			SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String dateStringFromDate = dayFormat.format(date);

			String todayString = dayFormat.format(MKCommonsDateUtils.getNow());

			if (!dateStringFromDate.contentEquals(todayString)) {
				dateString = dateStringFromDate;
			}
		}

		// Request call
		CommerceCenter.getInstance().getAvailabilitySlots(context, orderId, dateString,
				new Center.Callback<AvailabilitySlots, FMException>() {

					@Override
					public void success(AvailabilitySlots result) {
						setResultAvailabilitySlots(result);
						String shippingType = result.getShippingType().getShippingType();

						// A shipping type other than "delivery" or "pickup" leaves the slot
						// results unset while still reporting success.
						if (shippingType != null && !shippingType.isEmpty()) {
							if (shippingType.contentEquals("delivery")) {
								List<Slot> slots = result.getStates().getDelivery().getSlots();
								handleSlots(slots);
							} else if (shippingType.contentEquals("pickup")) {
								List<Slot> slots = result.getStates().getPickup().getSlots();
								handleSlots(slots);
							}
						}
						// The store and checkout flags are set only when the response contains
						// those states; otherwise the earlier values are left untouched.
						if (result.getStates().getStore() != null) {
							boolean available = result.getStates().getStore().getAvailable();
							setResultIsStoreOpen(available);
						}

						if (result.getStates().getCheckout() != null) {
							boolean available = result.getStates().getCheckout().getAvailable();
							setResultIsCheckoutAvailable(available);
						}

						setTotal(1);

						simpleInstructionListener.receiveSuccess();

					}

					@Override
					public void failure(FMException error) {
						CommerceCenter.getInstance().handleFMError(commandName, error, simpleInstructionListener);
					}
				});

	}

	/**
	 * Copies every slot, in its original order, into a new list that becomes the slot result.
	 */
	void handleSlots(List<Slot> slots) {
		List<Slot> allSlots = new ArrayList<Slot>();
		for (Slot slot : slots) {
			slot.getDate().equals(slots.get(0).getDate());
			allSlots.add(slot);
		}
		setResultSlots(allSlots);
	}
}
