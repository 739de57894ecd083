/*
 * Abstract instruction with no parameters that exposes one MonCompteData result under
 * "mon_compte_data", written through setResultMonCompteData and read back through its getter, and
 * null until set.
 */
package com.zenravel.application.base.command;

import com.zenravel.application.entity.MonCompteData;
import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractProvideMonCompteDataCommand extends SimpleDataInstruction {

	@SimpleInstruction.Result(key = "mon_compte_data")
	private MonCompteData mResultMonCompteData;


	public MonCompteData getResultMonCompteData() {
		return mResultMonCompteData;
	}
	public void setResultMonCompteData(MonCompteData result) {
		this.mResultMonCompteData = result;
	}

}
