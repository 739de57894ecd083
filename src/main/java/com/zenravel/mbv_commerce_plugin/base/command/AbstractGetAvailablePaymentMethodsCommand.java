/*
 * Describes a payment-method query. An order id parameter comes in, and a subclass publishes the
 * list of methods through the result setter. The order id has no setter, so this class never
 * changes it.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.PaymentMethod;

import java.util.List;

public abstract class AbstractGetAvailablePaymentMethodsCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="order_id" )
	private String mOrderId ;

	public String getOrderId() {
		return mOrderId;
	}
	@SimpleInstruction.Result(key ="available_payment_methods" )
	private List<PaymentMethod> mResultAvailablePaymentMethods ;

	public List<PaymentMethod> getResultAvailablePaymentMethods() {
		return mResultAvailablePaymentMethods;
	}

	/**
	 * The list is stored as the reference passed in, without a copy, so later changes to the
	 * caller's list show up in the result.
	 */
	public void setResultAvailablePaymentMethods(List<PaymentMethod>  mResultAvailablePaymentMethods) {
		this.mResultAvailablePaymentMethods = mResultAvailablePaymentMethods;
	}

}
