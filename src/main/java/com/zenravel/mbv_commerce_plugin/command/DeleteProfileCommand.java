/*
 * Deletes a profile by its id on the server. deleteProfile fails with PROFILE_IDMISSING when the
 * id is null or empty. Otherwise it calls CommerceCenter.deleteProfile with an empty parameter
 * map, then reports success or passes the FMException to handleFMError.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractDeleteProfileCommand;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

/**
 * Command for deleting user Address
 */
public class DeleteProfileCommand extends AbstractDeleteProfileCommand {

	private static final String TAG = DeleteProfileCommand.class.getName();

	String commandName = "DeleteProfileCommand";

	@Override
	public void execute(IMobyContext context, Map<String, Object> params,
			final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
		deleteProfile(context, simpleInstructionListener);

	}

	public void deleteProfile(IMobyContext context,
			final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

		if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {
			Log.d(commandName, "profileId" + getProfileId());
		}

		// No entries are ever added, so the request always goes out with an empty parameter map.
		HashMap<String, Object> map = new HashMap<String, Object>();
		String profileId = getProfileId();
		if (profileId != null && !profileId.isEmpty()) {
			// Request call
			CommerceCenter.getInstance().deleteProfile(context, profileId, map,
					new Center.Callback<Boolean, FMException>() {

						@Override
						public void success(Boolean result) {

							simpleInstructionListener.receiveSuccess();
						}

						@Override
						public void failure(FMException error) {
							// The null check guards only the log call; the error is still passed
							// on to handleFMError as received.
							if (error != null) {
								Log.e(TAG, "failure: " + error.getMessage());
							}

							CommerceCenter.getInstance().handleFMError(commandName, error, simpleInstructionListener);
						}
					});
		} else {
			// The error code doubles as the message text.
			simpleInstructionListener.receiveFailure(ErrorCodes.PROFILE_IDMISSING.getErrorCode(),
					ErrorCodes.PROFILE_IDMISSING.getErrorCode());
		}

	}
}
