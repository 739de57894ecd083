/*
 * Computes the next lower quantity for a stepper, never going below 1, and fails when no quantity
 * is given.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractDecrementQuantityValueCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.Map;

public class DecrementQuantityValueCommand extends AbstractDecrementQuantityValueCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        if(getQuantity() != null){
            // intValue truncates before subtracting: 3.0 gives 2.0, 2.5 gives 1.0, and 1.0 or 0
            // both give 1.0.
            setResultUpdatedQuantity((double) Math.max(1, getQuantity().intValue() - 1));
            simpleInstructionListener.receiveSuccess();
        }else{
            simpleInstructionListener.receiveFailure("Quantity is null", "Quantity is null");
        }
    }
}
