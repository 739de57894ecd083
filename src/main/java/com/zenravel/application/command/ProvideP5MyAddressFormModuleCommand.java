/*
 * Passes the input profile through unchanged as the result profile, with a total of 1.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractProvideP5MyAddressFormModuleCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.Map;

public class ProvideP5MyAddressFormModuleCommand extends AbstractProvideP5MyAddressFormModuleCommand {
    @Override
    public void execute(IMobyContext context, Map<String, Object> inputData, SimpleInstruction.SimpleInstructionListener listener) {
        // The result object is the same one as the input, so changes made to either one show in
        // both.
        setResultProfile(getInputProfile());
        setTotal(1);
        listener.receiveSuccess();
    }
}
