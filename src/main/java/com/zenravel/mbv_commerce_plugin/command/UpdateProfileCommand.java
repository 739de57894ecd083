/*
 * Updates a saved profile on the commerce backend with whichever fields the command carries.
 * updateProfile requires a profile id. It then copies each non-empty text field into the request
 * map, validating the phone first, and always sends an explicit is_default flag. On success the
 * returned Profile is stored with setResultProfile; on failure the error is logged and handed to
 * the shared error handler. All checks run before the request, and a failed check reports through
 * the listener and sends nothing.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.MBVCommerceErrorMessages;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractUpdateProfileCommand;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.mk_commons_plugin.utils.MKCommonsStringUtils;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

/**
 * * Commande appelée pour modifier un profil.
 */
public class UpdateProfileCommand extends AbstractUpdateProfileCommand {
	/**
	 * TAG is used for error logs; commandName is the debug log tag and the name given to
	 * handleFMError.
	 */
	private static final String TAG = UpdateProfileCommand.class.getName();
	String commandName = "UpdateProfileCommand";

    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
		updateProfile(iMobyContext, simpleInstructionListener);
    }

	public void updateProfile(final IMobyContext iMobyContext, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
		if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {
			Log.d(commandName, "profileId" + getProfileId());
		}
		final String profileId = getProfileId();
		if (profileId == null || profileId.isEmpty()) {
			// The missing-id error code is passed as both code and message.
			simpleInstructionListener.receiveFailure(ErrorCodes.PROFILE_IDMISSING.getErrorCode(), ErrorCodes.PROFILE_IDMISSING.getErrorCode());
		} else {
			if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {
				Log.d(commandName, "address" + getAddress());
				Log.d(commandName, "phone" + getPhone());
				Log.d(commandName, "contact" + getContact());
				Log.d(commandName, "label" + getLabel());
				Log.d(commandName, "complement" + getComplement());
			}
			//Création du JSON envoyé au backend
			HashMap<String, Object> values = new HashMap<>();

			//Ajout d'éventuels parametres
			if (getAddress() != null && !getAddress().isEmpty()){
				values.put("address", getAddress());
			}
			if (getPhone() != null && !getPhone().isEmpty()){
                // An invalid phone aborts the whole update, even if other fields are valid. The
                // map built so far is discarded.
                boolean validNumber = MKCommonsStringUtils.isValidPhoneNumber(getPhone());
                if (!validNumber) {
                    simpleInstructionListener.receiveFailure(ErrorCodes.PHONE_IS_UNVALID.getErrorCode(), MBVCommerceErrorMessages.getPhoneErrorMessage());
                    return;
                }
				values.put("phone", getPhone());
			}
			if (getContact() != null && !getContact().isEmpty()){
				values.put("contact", getContact());
			}
			if (getLabel() != null && !getLabel().isEmpty()){
				values.put("label", getLabel());
			}
			if (getComplement() != null && !getComplement().isEmpty()){
				values.put("complement", getComplement());
			}
			// is_default is always sent. Only an explicit true gives 1, while null and false both
			// give 0.
			if (getIsDefault() != null && getIsDefault()){
				values.put("is_default", 1);
			}else{
				values.put("is_default", 0);
			}

			//Envoi de la requête au backend
			CommerceCenter.getInstance().updateProfile(iMobyContext, profileId, values, new Center.Callback<Profile, FMException>() {
				@Override public void success(Profile result) {
					// The profile returned by the backend becomes the command's result for the
					// caller.
					setResultProfile(result);
					simpleInstructionListener.receiveSuccess();
				}

				@Override public void failure(FMException error) {
					// The null check guards only the log line; handleFMError receives error as it
					// is.
					if (error != null)
					{
						Log.e(TAG, "failure: " + error.getMessage());
					}
					//Gestion des erreurs de la requête
					CommerceCenter.getInstance().handleFMError(commandName, error, simpleInstructionListener);
				}
			});
		}
	}
}
