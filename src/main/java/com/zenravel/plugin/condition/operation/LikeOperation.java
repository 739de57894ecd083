/*
 * Case-insensitive substring test: true when the first argument contains the second, with numbers
 * turned into strings first.
 */
package com.zenravel.plugin.condition.operation;

import com.zenravel.plugin.condition.OperationUtils;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.List;

public class LikeOperation extends AbstractOperation implements IConditionOperation {
    
    private static final String TAG = "LikeThanOperation";

	@Override
	public boolean isTrue(IContentAccessor cA , List<Object> arguments){
        boolean validity = false;
        final Class<?>[] classAccepted = {String.class , Number.class};
        
        // One or two arguments of String or Number type are expected; otherwise the result is
        // false.
        if( OperationUtils.checkListSize(arguments,1,2,TAG)
            && OperationUtils.checkValueType(arguments, classAccepted,TAG)){

            String argument1 = null;
            String argument2 = null;

            if(arguments.get(0) instanceof Number){
                // Numbers are converted through intValue, so 12.7 becomes "12" before matching.
                argument1 = String.valueOf(((Number)arguments.get(0)).intValue());
            }else{
                argument1 = (String)arguments.get(0);
            }

            // The second argument is read only when present, leaving argument2 null for a
            // one-element list.
            if(arguments.size()>1){
                if(arguments.get(1) instanceof Number){
                    argument2 = String.valueOf(((Number)arguments.get(1)).intValue());
                }else{
                    argument2 = (String)arguments.get(1);
                }
                
            }
            
            // A missing or empty pattern matches anything; otherwise "Hello World" with "WORLD" is
            // true because both sides are lowercased.
            if(argument2!=null && !argument2.isEmpty()){

                if(argument1.toLowerCase().contains(argument2.toLowerCase()))validity = true;

            }else{
                validity = true;
            }
        }

        return validity;
    }

   
}
