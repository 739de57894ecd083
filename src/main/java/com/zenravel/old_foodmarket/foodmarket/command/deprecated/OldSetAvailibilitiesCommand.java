/*
 * Saves the availability map of the cart supplied by OldAbstractRefreshCartCommand into the
 * context. It fails with code 400 when the map is null or empty, or when saveInContext throws.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.mbv_commerce_plugin.entity.Cart;

import java.util.HashMap;

public class OldSetAvailibilitiesCommand extends OldAbstractRefreshCartCommand {

	@Override
	protected void doCommand(IMobyContext context, Cart cart) {
		HashMap< String, IEntity> model = cart.getAvailabilities();
		// An empty map is rejected the same way as a missing one.
		if( model != null && !model.isEmpty()) {
			try {
				saveInContext( context, model);
			} catch (MobyKException e) {
				e.printStackTrace();
				commandFailed(context, 400, e.getLocalizedMessage() );
			}
		} else {
			commandFailed(context, 400, "cart.getAvailabilities() null ..." );
		}
	}
}
