/*
 * Declares a plugin event whose key comes from its own KEY constant, carrying one Cart under
 * "cart" through a chainable setter.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Cart;

@PluginEvent.EventName(key = NewCartIsLoadedEvent.KEY)
public class NewCartIsLoadedEvent extends PluginEvent {

	/**
	 * Public so other code can match this event by the same string; a static final String literal
	 * is a compile-time constant, which the annotation above requires.
	 */
	public static final String KEY = "newCartIsLoaded";

	@Parameter(key = "cart")
	private Cart mCart;

	public NewCartIsLoadedEvent setCart(Cart cart) {
		this.mCart = cart;
		return this;
	}

	public NewCartIsLoadedEvent(IMobyContext context) {
		super(context);
	}

}
