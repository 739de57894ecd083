/*
 * Contract for condition operations: castValues turns an expression's resolved values into an
 * argument list, and isTrue evaluates that list.
 */
package com.zenravel.plugin.condition.operation;

import com.zenravel.plugin.condition.model.ExpressionParamVo;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.List;

public interface IConditionOperation {
	
	public boolean isTrue(IContentAccessor cA , List<Object> listParams);
	
	public List<Object> castValues(ExpressionParamVo expressionParamVo);

}
