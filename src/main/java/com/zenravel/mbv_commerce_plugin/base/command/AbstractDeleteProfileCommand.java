/*
 * Base for instructions that delete a profile. The profile is identified by the "profile_id"
 * parameter, read through getProfileId, and no result is declared.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Parameter;

/**
 * DeleteProfile Command abstract class
 */
public abstract class AbstractDeleteProfileCommand extends SimpleDataInstruction {

    @Parameter(key = "profile_id")
    private String mProfileId;


    /**
     * Returns the ProfileId
     *
     * @return
     */
    public String getProfileId() {
        return mProfileId;
    }


}
