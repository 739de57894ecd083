/*
 * Tests whether the first of two arguments is less than or equal to the second, for Dates, Numbers
 * or Strings.
 */
package com.zenravel.plugin.condition.operation;

import com.zenravel.client.android.mobyk.utils.NumberUtils;
import com.zenravel.plugin.condition.OperationUtils;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.Date;
import java.util.List;

public class LessOrEqualThanOperation extends AbstractOperation  implements IConditionOperation {
	            
	     
	private static final String TAG = "LessOrEqualThanOperation";

	@Override
	public boolean isTrue(IContentAccessor cA , List<Object> arguments){
        boolean validity = false; 
        
        // Exactly two arguments are needed and checkValueType must accept them against Date,
        // Number and String; otherwise the result is false.
        if(OperationUtils.checkListSize(arguments,2,2,TAG)
                && OperationUtils.checkValueType(arguments, new Class<?>[] {Date.class ,Number.class , String.class},TAG)){
	        
            
            // The branch is picked from the first argument's class and the second is cast to that
            // same type.
            if(Date.class.isAssignableFrom(arguments.get(0).getClass())){
            	
                if(((Date)arguments.get(0)).compareTo(((Date)arguments.get(1))) <=0){
                    validity=true;
                }
            }else if(Number.class.isAssignableFrom(arguments.get(0).getClass())){
            	Number num1 = (Number) arguments.get(0);
                Number num2 = (Number) arguments.get(1);
                
                // A NumberUtils.compareTo result of zero or below counts as true, so equal numbers
                // pass.
                int result = NumberUtils.compareTo(num1, num2);
                
                if(result <= 0)
                    validity=true;
            }else if(String.class.isAssignableFrom(arguments.get(0).getClass())){
                //permet de comparer le nombre de caractères
            	Integer num1 = Integer.valueOf(((String)arguments.get(0)).length());
                // Lengths decide, not content: "zz" against "abc" gives 2 <= 3, true, and "ab"
                // against "zz" gives 2 <= 2, also true.
                Integer num2 = Integer.valueOf(((String)arguments.get(1)).length());
                if(num1.compareTo(num2)<=0)validity=true;
                
            }
        }

        
        
		return validity;
    }
    
   
   
}
