/*
 * Fetches one profile by the profile id input through CommerceCenter and stores it as the result.
 * execute delegates to getProfileDetail, which logs the id when the commons debug logging flag is
 * on. It then either sends the request or fails with PROFILE_IDMISSING for a null or empty id.
 * Request failures are logged and handed to handleFMError under commandName.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetProfileDetailCommand;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

public class GetProfileDetailCommand extends AbstractGetProfileDetailCommand {
    private static final String TAG = GetProfileDetailCommand.class.getName();
    String commandName = "GetProfileDetailCommand";
    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        getProfileDetail(iMobyContext,simpleInstructionListener);
    }

    public void getProfileDetail(IMobyContext iMobyContext,final SimpleInstruction.SimpleInstructionListener simpleInstructionListener){
        // The id is written to the debug log only while MKCommonsCenter reports debug logs as
        // enabled.
        if ((MKCommonsCenter.getInstance().isDebugLogsEnabled()))
            Log.d(commandName,"profileId" + getProfileId());
        // No entries are added, so getProfile receives an empty parameter map.
        HashMap<String,Object> map = new HashMap<>();
        String profileId = getProfileId();
        if (profileId != null && !profileId.isEmpty()) {
            CommerceCenter.getInstance().getProfile(iMobyContext, profileId, map, new Center.Callback<Profile, FMException>() {
                @Override
                public void success(Profile profile) {

                    // A null profile is stored as it is and still reported as success.
                    setResultProfile(profile);
                    simpleInstructionListener.receiveSuccess();
                }
                @Override
                public void failure(FMException e) {

                    if (e != null)
                        Log.e(TAG,"failure: "+e.getMessage());
                    CommerceCenter.getInstance().handleFMError(commandName,e,simpleInstructionListener);
                }
            });
        }
        else {
            // The error code string is used as both the code and the message.
            simpleInstructionListener.receiveFailure(ErrorCodes.PROFILE_IDMISSING.getErrorCode(),ErrorCodes.PROFILE_IDMISSING.getErrorCode());
        }
    }
}
