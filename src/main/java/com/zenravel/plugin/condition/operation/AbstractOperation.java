/*
 * Shared base for condition operations that supplies the value-casting step, so concrete
 * operations only implement isTrue.
 */
package com.zenravel.plugin.condition.operation;

import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.plugin.condition.model.ExpressionParamVo;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractOperation implements IConditionOperation {

	@Override
	public List<Object> castValues(ExpressionParamVo expressionParamVo){

	List<Object> objects = new ArrayList<Object>();

       // Values form a prefix up to the first null: value2 is added only after value1 and value3
       // only after value2, so values ("a", null, "c") give a one-element list.
       if(expressionParamVo.getValue1()!=null){

           objects.add(ObjectConverterUtils.castValue(expressionParamVo.getValue1()));

           if(expressionParamVo.getValue2()!=null){
        	   objects.add(ObjectConverterUtils.castValue(expressionParamVo.getValue2()));
        	   if(expressionParamVo.getValue3()!=null){
        		   objects.add(ObjectConverterUtils.castValue(expressionParamVo.getValue3()));
        	   }
           }
       }

       return objects;

   }


}
