/*
 * Tests whether a value appears among a map's keys or a collection's elements, comparing with
 * ObjectConverterUtils.objectsIsEquals.
 */
package com.zenravel.plugin.condition.operation;

import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.plugin.condition.OperationUtils;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ContainsOperation extends AbstractOperation implements IConditionOperation {
    
    private static final String TAG = "ContainsOperation";

    public ContainsOperation(){
        super();
    }
	    
    
    @Override
    @SuppressWarnings("unchecked")
	public boolean isTrue(IContentAccessor cA ,List<Object> arguments){
        boolean validity = false; 
        
        // Two or three arguments are accepted; the first is the container, the second the sought
        // value, and a third is not read.
        if(OperationUtils.checkListSize(arguments,2,3,TAG)){
           
            // For a map only the keys are searched, so {"a": 1} contains "a" but not 1.
            if(Map.class.isAssignableFrom(arguments.get(0).getClass())){
                
                Map<String,Object> map = (Map<String,Object>)arguments.get(0);
                
                
                Object value = arguments.get(1);
                
                // A match returns true at once; validity is never changed, so every path without a
                // match, including a first argument that is neither a map nor a collection,
                // returns false.
                for(String key : map.keySet()){
                    if(ObjectConverterUtils.objectsIsEquals(key, value))
                        return true;
                }
                
            }else if(Collection.class.isAssignableFrom(arguments.get(0).getClass())){
                
                Collection<String> collec = (Collection<String>)arguments.get(0);
                
                Object value = arguments.get(1);
                
                for(String val : collec){
                    if(ObjectConverterUtils.objectsIsEquals(val, value))
                        return true;
                }
                
            }
        }
        
       
        
        return validity;
    }
    
    

    
    
   
}
