/*
 * Operation whose isTrue ignores the accessor and the arguments and returns false for every input.
 */
package com.zenravel.plugin.condition.operation;

import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.List;

public class AroundOperation extends AbstractOperation implements IConditionOperation {
	    
    
	@Override
	public boolean isTrue(IContentAccessor cA , List<Object> arguments){
        
        return false;
    }
    
    
   
}
