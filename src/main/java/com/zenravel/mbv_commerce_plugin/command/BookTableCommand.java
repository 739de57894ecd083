/*
 * Books a table. execute delegates to createProfile, which validates the booking data from
 * getData, builds a parameter map and calls CommerceCenter.bookTable with the store id. Validation
 * stops at the first missing or invalid field, sends a failure to the listener and returns before
 * any request. Name, phone, email, people and date are required; the comment is optional. The
 * server outcome is reported through receiveSuccess or through handleFMError.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.MBVCommerceErrorMessages;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractBookTableCommand;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.mk_commons_plugin.utils.MKCommonsStringUtils;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

public class BookTableCommand extends AbstractBookTableCommand {


    /**
     * The full class name is used only for the error log; commandName (the simple name) is used
     * for debug logs and error handling.
     */
    private static final String TAG = BookTableCommand.class.getName();
    String commandName = BookTableCommand.class.getSimpleName();


    @Override
    public void execute(IMobyContext context, Map<String, Object> previousResults, SimpleInstruction.SimpleInstructionListener callback) {

        createProfile(context, callback);
    }

    /**
     * Performs the whole booking request, returning through receiveFailure on the first field that
     * fails its check.
     */
    public void createProfile(final IMobyContext context, final SimpleInstruction.SimpleInstructionListener s) {
        if (getData() != null) {
            if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {
                Log.d(commandName, "phone" + getData().getPhone());
                Log.d(commandName, "date" + getData().getDateString());
                Log.d(commandName, "name" + getData().getName());
                Log.d(commandName, "mail" + getData().getEmail());
            }
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        // A null data object or an empty name skips every other check and falls to the final else
        // with BOOKING_MISSING_FIELD.
        if (getData() != null && getData().getName() != null && !getData().getName().isEmpty()) {
            params.put("name", getData().getName());

            // The phone is required and must pass isValidPhoneNumber. An empty phone gives
            // BOOKING_MISSING_FIELD; a malformed one gives PHONE_IS_UNVALID with a phone error
            // message. For example, a valid name and phone with an empty email still fails at the
            // email check below.
            if (getData().getPhone() != null && !getData().getPhone().isEmpty()) {
                if (MKCommonsStringUtils.isValidPhoneNumber(getData().getPhone())) {
                    params.put("phone", getData().getPhone());
                } else {
                    s.receiveFailure(ErrorCodes.PHONE_IS_UNVALID.getErrorCode(), MBVCommerceErrorMessages.getPhoneErrorMessage());
                    return;
                }
            } else {
                s.receiveFailure(ErrorCodes.BOOKING_MISSING_FIELD.getErrorCode(), ErrorCodes.BOOKING_MISSING_FIELD.getErrorCode());
                return;
            }


            if (getData().getEmail() != null && !getData().getEmail().isEmpty()) {
                params.put("email", getData().getEmail());

            } else {
                s.receiveFailure(ErrorCodes.BOOKING_MISSING_FIELD.getErrorCode(), ErrorCodes.BOOKING_MISSING_FIELD.getErrorCode());
                return;
            }

            // The people value is only checked for null and emptiness and is passed through as is.
            if (getData().getPeople() != null && !getData().getPeople().isEmpty()) {
                params.put("people", getData().getPeople());

            } else {
                s.receiveFailure(ErrorCodes.BOOKING_MISSING_FIELD.getErrorCode(), ErrorCodes.BOOKING_MISSING_FIELD.getErrorCode());
                return;
            }

            if (getData().getDateString() != null && !getData().getDateString().isEmpty()) {
                params.put("date", getData().getDateString());

            } else {
                s.receiveFailure(ErrorCodes.BOOKING_MISSING_FIELD.getErrorCode(), ErrorCodes.BOOKING_MISSING_FIELD.getErrorCode());
                return;
            }

            if (getData().getComment() != null && !getData().getComment().isEmpty()) {
                params.put("comment", getData().getComment());

            }

            // The store id is checked only after all field checks. Valid booking fields without a
            // store id still fail with BOOKING_MISSING_FIELD.
            String tableId = getStoreId();

            if (tableId != null && !tableId.isEmpty()) {

                CommerceCenter.getInstance().bookTable(context, tableId, params, new Center.Callback<Boolean, FMException>() {
                    @Override
                    public void success(Boolean aBoolean) {
                        // The Boolean in the success callback is not inspected, so any success
                        // callback is reported as success.
                        s.receiveSuccess();
                    }

                    @Override
                    public void failure(FMException e) {
                        // The exception is logged only when non-null, but handleFMError is called
                        // either way.
                        if (e != null) {
                            Log.e(TAG, "failure: " + e.getMessage());
                        }
                        CommerceCenter.getInstance().handleFMError(commandName, e, s);
                        return;
                    }
                });
            } else {
                s.receiveFailure(ErrorCodes.BOOKING_MISSING_FIELD.getErrorCode(), ErrorCodes.BOOKING_MISSING_FIELD.getErrorCode());
            }

        } else {
            s.receiveFailure(ErrorCodes.BOOKING_MISSING_FIELD.getErrorCode(), ErrorCodes.BOOKING_MISSING_FIELD.getErrorCode());
        }
    }
}
