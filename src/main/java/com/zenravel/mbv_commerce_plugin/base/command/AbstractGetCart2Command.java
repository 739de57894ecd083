/*
 * Carries a cart lookup that takes no parameters and returns two results, the cart and its footer
 * line items. A subclass sets each through its setter, and callers read it back through its
 * getter. The two fields are independent, so one can be set while the other stays null.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.FooterLineItems;

public abstract class AbstractGetCart2Command extends SimpleDataInstruction
{
	@SimpleInstruction.Result(key ="cart" )
	private Cart mResultCart ;

	public Cart getResultCart() {
		return mResultCart;
	}

	public void setResultCart(Cart  mResultCart) {
		this.mResultCart = mResultCart;
	}
	@SimpleInstruction.Result(key ="footer_line_items" )
	private FooterLineItems mResultFooterLineItems ;

	public FooterLineItems getResultFooterLineItems() {
		return mResultFooterLineItems;
	}

	public void setResultFooterLineItems(FooterLineItems  mResultFooterLineItems) {
		this.mResultFooterLineItems = mResultFooterLineItems;
	}

}
