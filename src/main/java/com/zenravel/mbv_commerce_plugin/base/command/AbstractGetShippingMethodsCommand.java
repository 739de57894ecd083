/*
 * Models a shipping-method query for one order, with the order id under the key "orderid". Its
 * subclass sets both the method list and a separate first-available method through their setters.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.ShippingMethod;

import java.util.List;

public abstract class AbstractGetShippingMethodsCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="orderid" )
	private String mOrderid ;

	public String getOrderid() {
		return mOrderid;
	}
	@SimpleInstruction.Result(key ="shipping_methods" )
	private List<ShippingMethod> mResultShippingMethods ;

	public List<ShippingMethod> getResultShippingMethods() {
		return mResultShippingMethods;
	}

	public void setResultShippingMethods(List<ShippingMethod>  mResultShippingMethods) {
		this.mResultShippingMethods = mResultShippingMethods;
	}
	/**
	 * This class does not take the single method from the list. It stays null unless a subclass
	 * sets it, so callers should check for null before using it.
	 */
	@SimpleInstruction.Result(key ="first_method_available" )
	private ShippingMethod mResultFirstMethodAvailable ;

	public ShippingMethod getResultFirstMethodAvailable() {
		return mResultFirstMethodAvailable;
	}

	public void setResultFirstMethodAvailable(ShippingMethod  mResultFirstMethodAvailable) {
		this.mResultFirstMethodAvailable = mResultFirstMethodAvailable;
	}

}
