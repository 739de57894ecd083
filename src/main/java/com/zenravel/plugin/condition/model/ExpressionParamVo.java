/*
 * Pairs one expression definition with the values its operand paths resolve to.
 * setValuesWithContentAccessor must run before the getters, which otherwise return null;
 * operations then read the values through castValues.
 */
package com.zenravel.plugin.condition.model;

import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

public class ExpressionParamVo {

  Object value1;
  Object value2;
  Object value3;

  ExpressionVo definition;


    public ExpressionParamVo(ExpressionVo expressionVo){
        definition = expressionVo;
    }
    
    public ExpressionVo getDefinition(){
    	return definition;
    }
    
    public void setValuesWithContentAccessor(IContentAccessor cA){
    	
    	PathParser pathParser = new PathParser(cA);
    	// Only non-null operands are parsed; a value whose operand is null is left as it was
    	// rather than cleared.
    	if(definition.getOperande1()!=null){
    		
    		value1 = pathParser.parse(definition.getOperande1());
    	}
    	if(definition.getOperande2()!=null){
    		value2 = pathParser.parse(definition.getOperande2());
    	}
    	if(definition.getOperande3()!=null){
    		value3 = pathParser.parse(definition.getOperande3());
    	}
    }


    public Object getValue1(){
    	return value1;
    }
    
    public Object getValue2(){
    	return value2;
    }
    
    public Object getValue3(){
    	return value3;
    }

    

}
