/*
 * Returns a new Register entity with total 1 and passes the origin view on unchanged, then reports
 * success.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractGoToRegisterCommand;
import com.zenravel.application.entity.Register;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.Map;

public class GoToRegisterCommand extends AbstractGoToRegisterCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        setTotal(1);
        setResultEntity(new Register());

        setResultOriginView(getOriginView());

        simpleInstructionListener.receiveSuccess();
    }
}
