package com.zenravel.client.android.mobyk.broadcast;

import com.zenravel.client.android.mobyk.object.referentiels.ReferentielListVo;

/**
 * Callbacks invoked by MobyKBroadcastReceiver, one for each command it handles.
 */
public interface MobyKBroadcastReceiverListener {

	public void receiveLoginFailed();
	
	public void receiveReferentiel(ReferentielListVo result);

	/**
	 * Method called when the response of a submit a message arrives
	 * @param result the result of the submit
	 */
	public void receiveSendMessage(String result);

}
