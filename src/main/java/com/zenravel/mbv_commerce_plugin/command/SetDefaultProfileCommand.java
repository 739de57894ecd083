/*
 * Marks a profile as the default on the commerce backend. A null or empty profile id fails at once
 * with PROFILE_IDMISSING, used as both code and message. Otherwise the id is sent through
 * CommerceCenter with an empty parameter map, and the callback reports success or hands the error
 * to the shared handler.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractSetDefaultProfileCommand;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

/**
 * * Commande appelée pour définir le profil par défaut.
 */
public class SetDefaultProfileCommand extends AbstractSetDefaultProfileCommand {
    private static final String TAG = SetDefaultProfileCommand.class.getName();
    String commandName = "SetDefaultProfileCommand";

    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        final String profileId = getProfileId();
        if (profileId == null || profileId.isEmpty()) {
            simpleInstructionListener.receiveFailure(ErrorCodes.PROFILE_IDMISSING.getErrorCode(), ErrorCodes.PROFILE_IDMISSING.getErrorCode());
        } else {
            // The map stays empty; the profile id, passed separately, is the only data sent.
            HashMap<String, Object> values = new HashMap<>();

            //Envoi de la requête au backend
            CommerceCenter.getInstance().setDefaultProfile(iMobyContext, profileId, values, new Center.Callback<Boolean, FMException>() {
                // The Boolean result is ignored; reaching success is enough.
                @Override public void success(Boolean result) {
                    simpleInstructionListener.receiveSuccess();
                }

                // The null check guards only the log line; handleFMError still receives e as it
                // is.
                @Override public void failure(FMException e) {
                    if (e != null) {
                        Log.e(TAG, "failure: " + e.getMessage());
                    }
                    //Gestion des erreurs de la requête
                    CommerceCenter.getInstance().handleFMError(commandName, e, simpleInstructionListener);
                }
            });
        }
    }
}
