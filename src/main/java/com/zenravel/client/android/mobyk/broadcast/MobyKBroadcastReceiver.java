/*
 * Turns broadcast intents into calls on a MobyKBroadcastReceiverListener. The action strings below
 * are built once, when the class loads, and AppCommand stores three of them as its filters.
 * onReceive reads an AppCommand from the "opcode" extra and routes it to the matching listener
 * method, passing along any payload from the "object" extra.
 */
package com.zenravel.client.android.mobyk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.zenravel.client.android.mobyk.enums.AppCommand;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielListVo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * BroadcastReceiver which can receive data and propagate them to the view
 */
public class MobyKBroadcastReceiver extends BroadcastReceiver {

	/** Constantes **/
	private static final String TAG = "MBFBroadcastReceiver";

	/** Option code **/
	public static final String LOGIN_FAILED = generateUniqueKey() + "mobydwarf.intent.action.LOGIN_FAILED";
	public static final String REFERENTIEL_LIST_VO = generateUniqueKey() + "mobydwarf.intent.action.REFERENTIEL_LIST_VO";
    @Deprecated
	public static final String SEND_MESSAGE = generateUniqueKey() + "mobydwarf.intent.action.SEND_MESSAGE";

	/**
	 * Extra keys shared with senders: "opcode" holds a serialized AppCommand, and "object" holds
	 * the payload for that command.
	 */
	public static final String EXTRA_OPCODE = "opcode";
	public static final String EXTRA_OBJECT = "object";

	protected  MobyKBroadcastReceiverListener listener;

	/**
	 * Returns a new random UUID string on every call. Each action constant above therefore gets
	 * its own prefix, fixed at class load and different on each run of the process. Senders must
	 * read the action from these fields, because the text cannot be rebuilt elsewhere.
	 */
	public static String generateUniqueKey() {

		UUID uuidKey = UUID.randomUUID();
		String randomUUIDString = uuidKey.toString();
		return randomUUIDString;
	}

	public MobyKBroadcastReceiver(MobyKBroadcastReceiverListener listener){
		this.listener = listener;
	}


	public MobyKBroadcastReceiverListener getListener() {
		return listener;
	}

	public void setListener(MobyKBroadcastReceiverListener listener) {
		this.listener = listener;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		// Retreive opcode
		AppCommand command = (AppCommand) intent.getSerializableExtra(EXTRA_OPCODE);

        // The opcode extra must be present, because switching on a null enum throws a
        // NullPointerException. BROADCAST and CLEAR_WAITING_REQUEST have no case here, so they
        // reach the default branch.
        switch (command) {
            case REFERENTIEL_LIST_VO:
                // The payload arrives as a parcelable list, and only its first entry is used. The
                // list must be non-empty and that entry must be a ReferentielListVo, or the cast
                // fails.
                ArrayList<Parcelable> referentielListVo = intent.getParcelableArrayListExtra(EXTRA_OBJECT);
                listener.receiveReferentiel((ReferentielListVo) referentielListVo.get(0));
                break;
            case SEND_MESSAGE:
                String messageCallBackVo = intent.getStringExtra(EXTRA_OBJECT);
                listener.receiveSendMessage(messageCallBackVo);
                break;
            case LOGIN_FAILED:
                listener.receiveLoginFailed();
                break;
            default:
                // Logs the intent's action, not the opcode, so an unrouted command shows up by its
                // action string.
                Log.e(TAG, "UNKNOW INTENT RECEIVE" + intent.getAction());
                break;
        }
	}

}
