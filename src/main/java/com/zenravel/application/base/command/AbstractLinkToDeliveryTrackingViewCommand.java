/*
 * Abstract instruction taking an Order and exposing an Order result under the same key "order".
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Order;

public abstract class AbstractLinkToDeliveryTrackingViewCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "order")
	private Order mOrder;

	/**
	 * Separate from the parameter field despite the shared key, so a subclass can return the input
	 * or another Order through setResultOrder.
	 */
	@SimpleInstruction.Result(key = "order")
	private Order mResultOrder;


	public Order getOrder() {
		return mOrder;
	}

	public Order getResultOrder() {
		return mResultOrder;
	}
	public void setResultOrder(Order result) {
		this.mResultOrder = result;
	}

}
