/*
 * Abstract instruction that declares one string parameter under the key action and returns it
 * through getAction; subclasses add the behaviour.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractStopMainLoaderCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "action")
    private String mAction;

    /**
     * Returns null if no value was ever assigned to the field.
     */
    public String getAction(){
        return mAction;
    }

}
