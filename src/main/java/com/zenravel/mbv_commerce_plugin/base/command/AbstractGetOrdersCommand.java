/*
 * Models an order-list query that takes a status string as its only parameter. A subclass reads
 * the status through its getter and stores the resulting orders through the setter. The class puts
 * no limits on the status value and stores the list reference as given, even when it is null or
 * empty.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Order;

import java.util.List;

public abstract class AbstractGetOrdersCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="status" )
	private String mStatus ;

	public String getStatus() {
		return mStatus;
	}
	@SimpleInstruction.Result(key ="orders" )
	private List<Order> mResultOrders ;

	public List<Order> getResultOrders() {
		return mResultOrders;
	}

	public void setResultOrders(List<Order>  mResultOrders) {
		this.mResultOrders = mResultOrders;
	}

}
