/*
 * Tests whether a Date or Number lies in an inclusive range by delegating to the greater-or-equal
 * and less-or-equal operations.
 */
package com.zenravel.plugin.condition.operation;

import com.zenravel.plugin.condition.OperationUtils;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BetweenOperation extends AbstractOperation  implements IConditionOperation {

    private static final String TAG = "BetweenOperation";

	@Override
	public boolean isTrue(IContentAccessor cA , List<Object> arguments){
        boolean validity = false; 
        
        // Exactly three arguments are expected: the value, the lower bound, then the upper bound.
        if(OperationUtils.checkListSize(arguments,3,3,TAG)
                && OperationUtils.checkValueType(arguments, new Class<?>[] {Date.class ,Number.class},TAG)){
            
            GreatherOrEqualThanOperation opGt = new GreatherOrEqualThanOperation();
            LessOrEqualThanOperation opLt = new LessOrEqualThanOperation();
            
            
            List<Object> listEvalGt = new ArrayList<Object>();
            listEvalGt.add(arguments.get(0));
            listEvalGt.add(arguments.get(1));
            
            List<Object> listEvalLt = new ArrayList<Object>();
            listEvalLt.add(arguments.get(0));
            listEvalLt.add(arguments.get(2));
            
            
            // Both ends are inclusive: value 10 with bounds 1 and 10 passes 10 >= 1 and 10 <= 10,
            // so the result is true; failing either check leaves false.
            if(opGt.isTrue(cA, listEvalGt) && opLt.isTrue(cA, listEvalLt)){
                validity=true;
            }
        }

        
		
		return validity;
    }
    
    
   
}
