/*
 * Abstract instruction carrying a single InviterDesAmisData parameter under the key "data",
 * readable by subclasses through getData, with no result field.
 */
package com.zenravel.application.base.command;

import com.zenravel.application.entity.InviterDesAmisData;
import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractInviteFriendsCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "data")
	private InviterDesAmisData mData;


	public InviterDesAmisData getData() {
		return mData;
	}

}
