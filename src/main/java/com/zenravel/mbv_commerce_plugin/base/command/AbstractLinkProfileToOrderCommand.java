/*
 * Carries two ids, order and profile, which a subclass reads through the getters. There is no
 * result field, so neither success nor failure is reported through this class.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractLinkProfileToOrderCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="order_id" )
	private String mOrderId ;

	public String getOrderId() {
		return mOrderId;
	}
	@SimpleInstruction.Parameter(key ="profile_id" )
	private String mProfileId ;

	public String getProfileId() {
		return mProfileId;
	}

}
