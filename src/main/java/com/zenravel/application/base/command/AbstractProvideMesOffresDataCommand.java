/*
 * Abstract instruction with no parameters that exposes one MesOffresData result under
 * "mes_offres_data", written through setResultMesOffresData and read back through its getter, and
 * null until set.
 */
package com.zenravel.application.base.command;

import com.zenravel.application.entity.MesOffresData;
import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractProvideMesOffresDataCommand extends SimpleDataInstruction {

	@SimpleInstruction.Result(key = "mes_offres_data")
	private MesOffresData mResultMesOffresData;


	public MesOffresData getResultMesOffresData() {
		return mResultMesOffresData;
	}
	public void setResultMesOffresData(MesOffresData result) {
		this.mResultMesOffresData = result;
	}

}
