/*
 * Abstract instruction whose only input is a profile id string under the key profile_id, read
 * through getProfileId. It declares no result.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbstractSetDefaultProfileCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "profile_id")
    private String mProfileId;
    public String getProfileId() {
        return mProfileId;
    }

}
