/*
 * Reports whether the first argument is empty: a blank string, a number whose int value is zero,
 * or an empty list.
 */
package com.zenravel.plugin.condition.operation;

import com.zenravel.plugin.condition.OperationUtils;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.List;

public class EmptyOperation extends AbstractOperation  implements IConditionOperation {

private static final String TAG = "EmptyOperation";

	@Override
	public boolean isTrue(IContentAccessor cA ,List<Object> arguments){
        boolean validity = true; 
        
        // If checkListSize rejects the list, or the first argument has another type, the result
        // stays true; a Number like 0.4 truncates to 0 and counts as empty.
        if(OperationUtils.checkListSize(arguments,1,100,TAG)){
			if(String.class.isAssignableFrom(arguments.get(0).getClass())){
				String val = (String)arguments.get(0);
				if(val.trim().length()>0) validity=false;
			}else if(Number.class.isAssignableFrom(arguments.get(0).getClass())){
				if(((Number)arguments.get(0)).intValue() != 0) validity=false;
			}else if(List.class.isAssignableFrom(arguments.get(0).getClass())){
				if(((List<?>)arguments.get(0)).size() != 0) validity=false;
			}
        }
        
         
        
        return validity;
    }

}
