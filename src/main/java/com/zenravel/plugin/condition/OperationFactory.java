/*
 * Builds the IConditionOperation that checks one expression, preferring a custom class over the
 * built-in operations. A custom name is looked up in CustomProperties and instantiated by
 * reflection through its public no-argument constructor; only when that yields null does the
 * operator pick one of twelve built-in classes. Operators with no case leave the result null.
 */
package com.zenravel.plugin.condition;

import android.util.Log;

import com.zenravel.client.android.mobyk.enums.CustomType;
import com.zenravel.client.android.mobyk.enums.Operator;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.plugin.condition.model.ExpressionVo;
import com.zenravel.plugin.condition.operation.AroundOperation;
import com.zenravel.plugin.condition.operation.BetweenOperation;
import com.zenravel.plugin.condition.operation.ContainsOperation;
import com.zenravel.plugin.condition.operation.EmptyOperation;
import com.zenravel.plugin.condition.operation.EqualsOperation;
import com.zenravel.plugin.condition.operation.GreatherOrEqualThanOperation;
import com.zenravel.plugin.condition.operation.GreatherThanOperation;
import com.zenravel.plugin.condition.operation.IConditionOperation;
import com.zenravel.plugin.condition.operation.IsNullOperation;
import com.zenravel.plugin.condition.operation.LessOrEqualThanOperation;
import com.zenravel.plugin.condition.operation.LessThanOperation;
import com.zenravel.plugin.condition.operation.LikeOperation;
import com.zenravel.plugin.condition.operation.StartByOperation;

import java.lang.reflect.Constructor;

public class OperationFactory {

	private static final String TAG = "OperationFactory";
	
	public static IConditionOperation makeOperation(ExpressionVo expressionDefinitionVo){
		return makeOperation(expressionDefinitionVo.getOperator(), expressionDefinitionVo.getCustomClass());
	}
	
	public static IConditionOperation getCustomCondition(String customClassName){
		IConditionOperation instance = null;
		try {
			// The name is resolved under CustomType.ACTION; a missing or empty mapping leaves the
			// result null without any error log.
			String className = CustomProperties.getInstance().getVoClassName(CustomType.ACTION, customClassName);
			if (className != null && !className.equals("")) {
				Class<?> c = Class.forName(className);
				Constructor<?> cons = c.getConstructor();
				instance = (IConditionOperation) cons.newInstance();
			}
		} catch (Exception e) {
			// Any failure, from an unknown class to a failed constructor or cast, is logged and
			// becomes a null result, so makeOperation falls back to the operator.
			Log.e(TAG, "[getAction] failed to get ActionVo ", e);
		}
		return instance;
	}
	
	public static IConditionOperation makeOperation(Operator operator, String customClassName){
		
		IConditionOperation operationExpression = getCustomCondition(customClassName);
		
		// A custom class always wins, so the operator is ignored whenever the lookup succeeds.
		if(operationExpression == null){

			switch (operator) {
	
			case EQUALS:
				operationExpression = new EqualsOperation();
				break;
				
			case LESS_THAN:
				operationExpression = new LessThanOperation();
				break;
				
			case LESS_OR_EQUAL_THAN:
				operationExpression = new LessOrEqualThanOperation();
				break;
	
			case GREATHER_THAN:
				operationExpression = new GreatherThanOperation();
				break;
				
			case GREATHER_OR_EQUAL_THAN:
				operationExpression = new GreatherOrEqualThanOperation();
				break;
	
			case LIKE:
				operationExpression = new LikeOperation();
				break;
				
			case STARTBY:
				operationExpression = new StartByOperation();
				break;
	
			case BETWEEN:
				operationExpression = new BetweenOperation();
				break;
				
			case AROUND:
				operationExpression = new AroundOperation();
				break;
				
			case EMPTY:
				operationExpression = new EmptyOperation();
				break;
				
			case CONTAINS:
				operationExpression = new ContainsOperation();
				break;
			case IS_NULL:
				operationExpression = new IsNullOperation();
				break;
	
			// Operators not listed here return null, and ConditionParser calls isTrue on the
			// result directly.
			default:
				break;
			}
		}
		return operationExpression;
	}
}
