/*
 * Evaluates a condition made of numbered expressions joined by a prefix logic pattern, reading
 * live values through the content accessor given at construction. isTrueCondition turns the
 * pattern's keywords into symbols, then isTrue walks it recursively: '!' negates, '&' and '|' take
 * two comma-separated operands in parentheses, and a bare number selects an expression to
 * evaluate. Each selected expression is filled from the accessor and checked by the operation
 * OperationFactory builds for it.
 */
package com.zenravel.plugin.condition;

import android.util.Log;

import com.zenravel.plugin.condition.model.ConditionVo;
import com.zenravel.plugin.condition.model.ExpressionParamVo;
import com.zenravel.plugin.condition.model.ExpressionVo;
import com.zenravel.plugin.condition.operation.IConditionOperation;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.ArrayList;
import java.util.List;

public class ConditionParser {

	private IContentAccessor contentAccessor = null;
	private static final String TAG = "ConditionParser";
	

	public ConditionParser(IContentAccessor contentAccessor) {
		super();
		this.contentAccessor = contentAccessor;
	}


	public IContentAccessor getContentAccessor() {
		return contentAccessor;
	}
	
	/**
	 * A null condition counts as true; a non-null one whose pattern is empty or matches no rule
	 * comes out false.
	 */
	public boolean isTrueCondition(ConditionVo conditionVo){ 
		boolean isTrue = true;
		if(conditionVo!=null){
			String logicPattern = formatPattern(conditionVo.getLogicPattern());
			
			isTrue = isTrue(logicPattern, conditionVo.getExpressions());
		}
		return isTrue;
	}


	/**
	 * Maps the French and English keywords to symbols and drops the expression prefix, e.g.
	 * "ET(expr_1,OU(expr_2,expr_3))" becomes "&(1,|(2,3))".
	 */
	private String formatPattern(String str) {
		return str.replace("ET", "&").replace("AND", "&").replace("OU", "|").replace("OR", "|").replace("expr_", "");
	}

	/**
	 * Any pattern that matches no branch, including an '&' or '|' whose parentheses do not yield
	 * exactly two operands, falls through and returns false.
	 */
	private boolean isTrue(String logicPattern, List<ExpressionVo> expressionVos) {
		boolean isTrue = false;
		Log.d(TAG, "[isTrue] logicPattern: " + logicPattern );
		if(logicPattern.length() > 0){
			char firstChar = logicPattern.charAt(0);
			if(firstChar == '!'){
				isTrue = !this.isTrue(logicPattern.substring(1), expressionVos);
				Log.d(TAG, "[isTrue] inverted!:" + isTrue );
				return isTrue;
			}else if (firstChar == '&'){
				List<String> patterns = extractSubpattern(logicPattern.substring(1, logicPattern.length()));
				if(patterns.size()==2){
					if(this.isTrue(patterns.get(0), expressionVos) && this.isTrue(patterns.get(1), expressionVos)){
						isTrue = true;
					}
					return isTrue;
				}
			} else if (firstChar == '|'){
				List<String> patterns = extractSubpattern(logicPattern.substring(1, logicPattern.length()));
				if(patterns.size()==2){
					if(this.isTrue(patterns.get(0), expressionVos) || this.isTrue(patterns.get(1), expressionVos)){
						isTrue = true;
					}
					return isTrue;
				}
			} else if (isValidNumber(logicPattern)) {
				// Expression numbers are 1-based, so pattern "1" evaluates the first ExpressionVo;
				// a number outside the list throws instead of returning false.
				ExpressionVo expressionVo = expressionVos.get(Integer.valueOf(logicPattern) - 1);
				ExpressionParamVo expressionParamVo = new ExpressionParamVo(expressionVo);
				expressionParamVo.setValuesWithContentAccessor(contentAccessor);
				
				isTrue = this.expressionIsTrue(expressionParamVo);
				Log.d(TAG, "[isTrue] validNumber:" + isTrue );
				return isTrue;
			}
		}
		Log.d(TAG, "[isTrue] return false" );
		return isTrue;
	}
	
	/** Recuperation des sous pattern 
	 * @param logicPattern Pattern à analyser
	 * @return List de chaines de caracteres separes par des virgules au premier niveau
	 */
	private List<String> extractSubpattern(String logicPattern) {
		
		List<String> patterns = new ArrayList<String>(); 
		String pattern = "";
		
		// Splits only at commas at nesting depth zero, e.g. "(1,|(2,3))" yields ["1", "|(2,3)"];
		// input not wrapped in parentheses yields an empty list.
		if(logicPattern.charAt(0) == '(' && logicPattern.charAt(logicPattern.length()-1) == ')') {
			logicPattern = logicPattern.substring(1,logicPattern.length() - 1);
			//nbr de parentheses en cours
			int nbrOpenParentheses = 0;
			
			for(int i = 0;i < logicPattern.length(); i++){
				
				char charAt = logicPattern.charAt(i);
				
				if(charAt == '(') {
					nbrOpenParentheses++;
				} else if(charAt == ')') {
					nbrOpenParentheses--;
				}
				
				if(charAt == ',' && nbrOpenParentheses == 0) {
					patterns.add(pattern);
					pattern = "";
				} else {
					pattern += charAt;
				}				
			}
		}
		
		// The last operand has no trailing comma, so it is added here.
		if(!pattern.isEmpty()) {
			patterns.add(pattern);
		}
		
		
		return patterns;
	}
	
	private boolean expressionIsTrue(ExpressionParamVo expressionInstructionVo) {
			
		// castValues runs twice, once for the check and once for the log line, so the values are
		// converted again just to be printed.
		IConditionOperation operationExpression = OperationFactory.makeOperation(expressionInstructionVo.getDefinition());
		boolean isTrue = operationExpression.isTrue(contentAccessor, operationExpression.castValues(expressionInstructionVo));
		StringBuilder stringBuilder = new StringBuilder();
		
		for (Object value : operationExpression.castValues(expressionInstructionVo)) {
			stringBuilder.append(value.toString() + ", ");
		}
		
		Log.d(TAG, "[expressionIsTrue] operator:" + expressionInstructionVo.getDefinition().getOperator().name() + " values: (" + stringBuilder.toString() + ")");
		return isTrue;
	}

	/**
	 * True for any string Integer.valueOf accepts, including a leading sign such as "-1".
	 */
	private boolean isValidNumber(String pattern) {
		try {
			Integer.valueOf(pattern);
	    } catch (NumberFormatException e) {
	    	return false;
	    }
		return true;
	}
}
