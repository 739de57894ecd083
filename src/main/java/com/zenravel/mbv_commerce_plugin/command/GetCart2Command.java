/*
 * Retrieves the current cart through CommerceCenter.getCart2 and exposes it, with its footer
 * lines, as command results. On success the cart and footer are stored and the total is set before
 * receiveSuccess. Failures go through handleFMError under COMMAND_NAME.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetCart2Command;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.Map;

/**
 * Get cart items.
 * 
 */
public class GetCart2Command extends AbstractGetCart2Command {

	/**
	 * Tag handed to handleFMError when the request fails.
	 */
	public final static String COMMAND_NAME = "GetCart2Command";

	@Override
	public void execute(IMobyContext iContext, Map<String, Object> params,
			final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

		// Request the current cart
		CommerceCenter.getInstance().getCart2(iContext, new Center.Callback<Cart, FMException>() {
			@Override
			public void success(final Cart result) {

				setResultCart(result);
				result.getCartItems();
				setResultFooterLineItems(result.getFooter());
				// @HACK Set a count
				int size = result != null ? 1 : 0;
				// A returned cart counts as a single result, so the total is 1 however many items
				// it contains.
				setTotal(size);

				simpleInstructionListener.receiveSuccess();
			}

			@Override
			public void failure(FMException error) {

				CommerceCenter.getInstance().handleFMError(COMMAND_NAME, error, simpleInstructionListener);
			}
		});
	}
}
