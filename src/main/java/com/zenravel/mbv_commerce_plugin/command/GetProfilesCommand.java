/*
 * Lists profiles through CommerceCenter with an empty parameter map and publishes the full list, a
 * default profile and the first profile as results. Nothing is validated beforehand. The total is
 * the list's size, and success is signalled after all results are set. Failures are logged and
 * passed to handleFMError.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetProfilesCommand;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetProfilesCommand extends AbstractGetProfilesCommand {
    private static final String TAG = GetProfilesCommand.class.getName();
    String commandName = "GetProfilesCommand";
    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        HashMap<String,Object> params= new HashMap<>();
        CommerceCenter.getInstance().getProfiles(iMobyContext, params, new Center.Callback<ArrayList<Profile>, FMException>() {
            @Override
            public void success(ArrayList<Profile> profiles) {
                setResultProfiles (profiles);
                if (profiles.size() > 0) {
                    // The loop does not stop at the first match, so when several profiles are
                    // flagged default the last one in the list becomes the default result; when
                    // none is flagged, the default result is not set.
                    for (Profile profile : profiles){
                        if (profile.getIsDefault())
                            setResultDefaultProfile(profile);
                    }
                    // The first profile is set whenever the list is non-empty, whether or not it
                    // is the default.
                    setResultFirstProfile(profiles.get(0));
                }
                // With an empty list the total is 0, and neither the default nor the first profile
                // is set.
                setTotal(profiles.size());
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

}
