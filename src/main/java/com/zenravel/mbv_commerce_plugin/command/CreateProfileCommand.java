/*
 * Creates a user profile (an address record) on the server from the command's address, phone,
 * contact, label and complement values. createProfile copies each non-null, non-empty value into a
 * request map under its own key. It rejects an invalid phone before any request is made. On
 * success it stores the returned Profile through setResultProfile and then signals success;
 * failures go through handleFMError.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.MBVCommerceErrorMessages;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractCreateProfileCommand;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.mk_commons_plugin.utils.MKCommonsStringUtils;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

/**
 * Command for creating user Address
 */
public class CreateProfileCommand extends AbstractCreateProfileCommand {

	private static final String TAG = CreateProfileCommand.class.getName();

	/**
	 * commandName tags the debug logs and the handleFMError call, while TAG, the fully qualified
	 * class name, is used only for the error log.
	 */
	String commandName = "CreateProfileCommand";

	@Override
	public void execute(IMobyContext context, Map<String, Object> params,
			final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

		createProfile(context, simpleInstructionListener);

	}

	public void createProfile(IMobyContext context,
			final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

		if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {
			Log.d(commandName, "address" + getAddress());
			Log.d(commandName, "phone" + getPhone());
			Log.d(commandName, "contact" + getContact());
			Log.d(commandName, "label" + getLabel());
			Log.d(commandName, "complement" + getComplement());
		}

		HashMap<String, Object> map = new HashMap<String, Object>();
		// Empty or null fields are left out of the map rather than sent blank, so a request with
		// every field empty sends an empty map.
		if ((getAddress() != null && !getAddress().isEmpty())) {
			map.put("address", getAddress());
		}
		if ((getPhone() != null && !getPhone().isEmpty())) {
			// The phone is validated only when one is given; an invalid number ends the command
			// with PHONE_IS_UNVALID and returns before any request.
			if (!MKCommonsStringUtils.isValidPhoneNumber(getPhone())) {
				simpleInstructionListener.receiveFailure(ErrorCodes.PHONE_IS_UNVALID.getErrorCode(),
						MBVCommerceErrorMessages.getPhoneErrorMessage());
				return;
			}
			map.put("phone", getPhone());
		}
		if ((getContact() != null && !getContact().isEmpty())) {
			map.put("contact", getContact());
		}
		if ((getLabel() != null && !getLabel().isEmpty())) {
			map.put("label", getLabel());
		}
		if ((getComplement() != null && !getComplement().isEmpty())) {
			map.put("complement", getComplement());
		}

		// Request call
		CommerceCenter.getInstance().createProfile(context, map, new Center.Callback<Profile, FMException>() {

			@Override
			public void success(Profile result) {

				setResultProfile(result);
				simpleInstructionListener.receiveSuccess();
			}

			@Override
			public void failure(FMException error) {
				// The null check only protects the log line; handleFMError still receives the
				// error even when it is null.
				if (error != null) {
					Log.e(TAG, "failure: " + error.getMessage());
				}

				CommerceCenter.getInstance().handleFMError(commandName, error, simpleInstructionListener);
			}
		});

	}
}
