/*
 * Places a phone call to the number in the action's link value and reports the number and the
 * outcome in the data map. execute cleans the number and stores it in the phone field. executeCall
 * then asks the activity for the call permission, and the permission callback either starts an
 * ACTION_CALL intent and succeeds, or fails. Both result methods read the phone field.
 */
package com.zenravel.core.controller.instruction.routing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.enums.ArgumentType;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

public class CallPhoneCommand extends SimpleCommand {
	private static final String TAG = "CallPhoneCommand";
	/**
	 * Holds the cleaned number that is dialled and echoed as result_phone; it is not set when the
	 * context check fails first.
	 */
	private String phone;

	public CallPhoneCommand() {
	}

	@Override
	public void execute(IMobyContext mobyContext, Object data) {
		super.execute(mobyContext, data);

		ActionVo action = (ActionVo) ((Map<String, Object>) data).get("PARAM_ACTION");
		if (mobyContext.getContext() instanceof MobyKActivity) {
			
			phone = action.getLinkValue();
			// A missing or empty number fails with code 705 before any permission request.
			if(phone==null || phone.isEmpty()) {
				Log.e(TAG, "Error : Phone number is empty.");
				actionFailed("internal_error", 705);
				return;
			}
			// Only the first space is removed, but every hyphen is: "01 23 45-67" becomes "0123
			// 45-67" and then "0123 4567".
			phone = phone.replaceFirst(" ", "");
			phone = phone.replace("-", "");

			executeCall((MobyKActivity) mobyContext.getContext(), phone);
		} else {
			Log.e(TAG, "Error : Context must be instance of MobyKActivity");
			actionFailed("internal_error", 602);
		}
	}

	
	private void executeCall(final MobyKActivity activity, final String phone) {
		
		activity.requestCallPhonePermission(new MobyKActivity.RequestPermissionListener() {
			@Override
			public void receiveResult(boolean success) {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + phone));
				 
				// The permission is checked directly before starting the call. If it is not
				// granted, the command fails with 602 and no intent is started.
				if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					actionFailed("internal_error", 602);
		            return;
		        }
		        activity.startActivity(callIntent);
				
				actionSucceeded();
			}
		});
	}	

	/**
	 * Records the number twice: in the tracking map under the PHONE argument name, and as
	 * result_phone in a new PARAM_EVENTS map that replaces any earlier one.
	 */
	protected void actionSucceeded() {
		Map<String, Object> tracking = new HashMap<String, Object>();
		tracking.put(ArgumentType.PHONE.name(),phone);
		((Map<String, Object>) getData()).put("PARAM_TRACKING", tracking);
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("result_phone", phone);
		event.put("error_state", ResponseVo.STATE_OK);
		((Map<String, Object>) getData()).put("PARAM_EVENTS", event);

		finished();
	}

	protected void actionFailed(String type, int code) {
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("result_phone", phone);
		event.put("error_state", ResponseVo.STATE_KO);
		event.put("error_type", type);
		event.put("error_code", code);
		((Map<String, Object>) getData()).put("PARAM_EVENTS", event);

		finished();
	}
}
