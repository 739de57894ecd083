/*
 * Carries one parameter, the added cart item typed as SimpleCartItem, for a subclass to read.
 * There is no result field, so nothing is returned through this class.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.SimpleCartItem;

public abstract class AbstractOnCartItemAddedTrackingCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="cart_item" )
	private SimpleCartItem mCartItem ;

	public SimpleCartItem getCartItem() {
		return mCartItem;
	}

}
