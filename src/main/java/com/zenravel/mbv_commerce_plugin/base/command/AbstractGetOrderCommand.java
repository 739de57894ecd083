/*
 * Models a single-order lookup. The order id parameter uses the key "orderid" with no underscore,
 * unlike "order_id" elsewhere, and is read through its getter. A subclass stores the found Order
 * through the result setter, and it stays null until then.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Order;

public abstract class AbstractGetOrderCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="orderid" )
	private String mOrderid ;

	public String getOrderid() {
		return mOrderid;
	}
	@SimpleInstruction.Result(key ="order" )
	private Order mResultOrder ;

	public Order getResultOrder() {
		return mResultOrder;
	}

	public void setResultOrder(Order  mResultOrder) {
		this.mResultOrder = mResultOrder;
	}

}
