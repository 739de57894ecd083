/*
 * Reports true only for an empty argument list, which castValues produces when the first resolved
 * value is null.
 */
package com.zenravel.plugin.condition.operation;

import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.List;

public class IsNullOperation extends AbstractOperation implements IConditionOperation {
	    
	@Override
	public boolean isTrue(IContentAccessor cA ,List<Object> arguments){
		boolean validity = false; 
        if(arguments.size()==0){
            validity=true;
        }
        
        return validity;
    }
    
}
