package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractHandleSponsorshipDeeplinkCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.Map;

public class HandleSponsorshipDeeplinkCommand extends AbstractHandleSponsorshipDeeplinkCommand {
    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        // nothing is handled here: always succeeds
        simpleInstructionListener.receiveSuccess();
    }
}
