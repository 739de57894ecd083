/*
 * Tests two arguments for equality, numerically when checkValueType accepts them as Numbers and
 * with equals otherwise.
 */
package com.zenravel.plugin.condition.operation;

import com.zenravel.client.android.mobyk.utils.NumberUtils;
import com.zenravel.plugin.condition.OperationUtils;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.List;

public class EqualsOperation extends AbstractOperation implements IConditionOperation {

    private static final String TAG = "EqualsOperation";

    public EqualsOperation(){
        super();
    }
	    
    
	@Override
	public boolean isTrue(IContentAccessor cA , List<Object> arguments){
        boolean validity = true; 
        final Class<?>[] numberClass = {Number.class};
        // Any argument count other than two gives false.
        if(arguments.size()==2){
        	
        	
            if(OperationUtils.checkValueType(arguments, numberClass,TAG)){
            	
            	Number operande1 = (Number) arguments.get(0);
                Number operande2 = (Number) arguments.get(1);
                
                
                // NumberUtils.compareTo decides here instead of equals, so numbers of different
                // boxed types are compared by that helper rather than by class.
                int result = NumberUtils.compareTo(operande1, operande2);
                
                if(result != 0)
                    validity =false;
            }
            else{
            	
            	// The first argument's equals method decides, so its class defines what counts as
            	// equal.
            	validity = arguments.get(0).equals(arguments.get(1));
            }
        }else{
            validity=false;
        }

        
		return validity;
    }
    
   
}
