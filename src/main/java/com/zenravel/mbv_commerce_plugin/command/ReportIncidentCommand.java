/*
 * Validates an incident report held by the base command and sends it to the commerce backend,
 * reporting the outcome through the instruction listener. execute hands straight to
 * reportIncident, which checks the required fields, builds a key/value map of the form fields and
 * passes it to CommerceCenter with a callback. A failed check reports synchronously and returns
 * before any request. The backend result arrives later through the callback, which either signals
 * success or passes the error to the shared error handler.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.MBVCommerceErrorMessages;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractReportIncidentCommand;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.mk_commons_plugin.utils.MKCommonsStringUtils;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

/**
 * * Commande pour envoyer un rapport de problème.
 */
public class ReportIncidentCommand extends AbstractReportIncidentCommand
{
	/**
	 * TAG is used for error logs only; commandName serves as the debug log tag and identifies this
	 * command to handleFMError.
	 */
	private static final String TAG = ReportIncidentCommand.class.getName();
	String commandName = "ReportIncidentCommand";
    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
		reportIncident(iMobyContext, simpleInstructionListener);
    }

    /**
     * Envoyer un rapport incident.
     */
	public void reportIncident(final IMobyContext iMobyContext, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener)
	{
		//Vérification de l'accessibilité des données
		if (getData() != null) {
			// Field values are logged only when debug logs are enabled. The surrounding null check
			// keeps getData() from being dereferenced when no data is set.
			if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {
				Log.d(commandName, "phone" + getData().getPhone());
				Log.d(commandName, "name" + getData().getName());
				Log.d(commandName, "mail" + getData().getEmail());
				Log.d(commandName, "message" + getData().getMessage());
			}
		}
		//Création du JSON envoyé au backend
		HashMap<String, Object> values = new HashMap<>();

		// Null data, a null message and an empty message all fail with
		// REPORT_INCIDENT_MISSING_FIELD. The error code is passed as both the code and the
		// message.
		if (getData() == null || getData().getMessage() == null || getData().getMessage().isEmpty())
		{
			simpleInstructionListener.receiveFailure(ErrorCodes.REPORT_INCIDENT_MISSING_FIELD.getErrorCode(), ErrorCodes.REPORT_INCIDENT_MISSING_FIELD.getErrorCode());
			return;
		}

		values.put("message", getData().getMessage());

		// A non-empty name is required as well. Without one, the else branch fails with the same
		// missing-field code, so a report with a message but no name never reaches the backend.
		if (getData().getName() != null && !getData().getName().isEmpty())
		{
			values.put("name", getData().getName());
			// Phone is optional, but when present it must pass isValidPhoneNumber. An invalid
			// number stops the whole report with the phone-specific code and message, and only a
			// validated phone is added to the map.
			if (getData().getPhone() != null && !getData().getPhone().isEmpty()) {
                boolean validNumber = MKCommonsStringUtils.isValidPhoneNumber(getData().getPhone());
                if (!validNumber) {
                    simpleInstructionListener.receiveFailure(ErrorCodes.PHONE_IS_UNVALID.getErrorCode(), MBVCommerceErrorMessages.getPhoneErrorMessage());
                    return;
                }
                values.put("phone", getData().getPhone());
            }

			// Email is optional and is added without any format check.
			if (getData().getEmail() != null && !getData().getEmail().isEmpty())
			{
				values.put("email", getData().getEmail());
			}

			//Envoi du rapport au backend
			CommerceCenter.getInstance().reportIncident(iMobyContext, values, new Center.Callback<Boolean, FMException>() {
				// The Boolean result is not inspected, so any success callback counts as success.
				@Override public void success(Boolean result) {
					simpleInstructionListener.receiveSuccess();
				}

				// e is checked only for the log line; handleFMError receives it unchanged, null or
				// not.
				@Override public void failure(FMException e) {
					if (e != null)
					{
						Log.e(TAG, "failure: " + e.getMessage());
					}
					//Gestion des erreurs de la requête
					CommerceCenter.getInstance().handleFMError(commandName, e, simpleInstructionListener);
				}
			});
		}
		else
		{
			simpleInstructionListener.receiveFailure(ErrorCodes.REPORT_INCIDENT_MISSING_FIELD.getErrorCode(), ErrorCodes.REPORT_INCIDENT_MISSING_FIELD.getErrorCode());
			return;
		}
	}
}
