/*
 * Sets a boolean result telling whether the given number is even, or reports failure when no
 * number is given.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractNumberIsPairCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.Map;

public class NumberIsPairCommand extends AbstractNumberIsPairCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> metaInfos, SimpleInstruction.SimpleInstructionListener listener){
        if (getNumber()!=null){
            double number = getNumber().doubleValue();
            // The remainder is taken on the double value. So 4 gives 0 and true, 3 gives 1 and
            // false, 2.5 gives 0.5 and false, and -4 gives -0.0, which equals 0 and yields true.
            if ((number % 2) == 0)
                setResultIsPair(true);
            else setResultIsPair(false);
            listener.receiveSuccess();
        }
        else{
            listener.receiveFailure("Number is null","number is null");
        }
    }

}
