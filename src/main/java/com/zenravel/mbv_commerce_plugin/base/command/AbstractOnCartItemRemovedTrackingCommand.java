/*
 * Mirrors the added-item command, except that its cart item parameter is typed ICartItem from a
 * different package. Code handling both commands must therefore deal with two different parameter
 * types.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ICartItem;

public abstract class AbstractOnCartItemRemovedTrackingCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="cart_item" )
	private ICartItem mCartItem ;

	public ICartItem getCartItem() {
		return mCartItem;
	}

}
