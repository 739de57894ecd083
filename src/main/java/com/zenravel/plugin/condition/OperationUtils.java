/*
 * Static helpers for condition operations and math formulas. The check methods validate an
 * operation's value list by size, by one shared allowed type, or as "a,b" location strings,
 * logging the reason under the caller's class name before returning false. The executeFormula
 * overloads substitute variable values into a text formula and evaluate it with EvalEx, resolving
 * variables from paths when given a math operation; scaleStaticNumberInFormula instead rescales
 * the literal numbers in a formula and leaves variables untouched.
 */
package com.zenravel.plugin.condition;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ContentSource;
import com.zenravel.client.android.mobyk.object.action.instruction.math.IMathOperation;
import com.zenravel.client.android.mobyk.object.action.instruction.math.MathOperationFormulaVo;
import com.zenravel.client.android.mobyk.object.action.instruction.math.MathOperationNumberVo;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.path.utils.PathHelper;
import com.udojava.evalex.Expression;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OperationUtils {

	private static final String TAG = "OperationUtils";

	/**
	 * Bounds are inclusive, e.g. min 2 and max 3 accept two or three values; a null list is
	 * rejected.
	 */
	public static boolean checkListSize(List<Object> values, int min, int max, String className) {
		if(values!=null){
			if(min<=values.size() && values.size()<=max){
				return true;
			}
			Log.e(className, "Array values base size. Size : "+values);
		}
		else {
			Log.e(className, "Array values is null");
		}
		return false;
	}

	/**
	 * The first allowed class that matches the first value, in array order, becomes the required
	 * class for every later value, e.g. allowed {Number, String} with [1, "a"] fails because "a"
	 * is not a Number. An empty list passes.
	 */
	public static boolean checkValueType(List<Object> values, Class<?>[] objectsTypeAllowed, String className) {
		Class<?> object = null;
		for(Object currentValue : values){
			boolean belongToAllowedClass = false;
			for(Class<?> currentObject : objectsTypeAllowed) {
				if(currentObject.isAssignableFrom(currentValue.getClass())){
					if(object == null){
						object = currentObject;
					}
					belongToAllowedClass = true;
				}
			}
			if(object==null || !object.isAssignableFrom(currentValue.getClass())){
				Log.e(className, "Objects must belong to the same class.");
				belongToAllowedClass = false;
			}
			if(belongToAllowedClass==false){
				Log.e(className, currentValue.getClass() + " is not allowed.");
				return false;
			}
		}
		return true;
	}
	
	public static boolean checkIsLocalizedValues(List<Object> values, String className){
		for(Object value : values){
			if(value instanceof String){
				// split drops trailing empty parts, so "48.8,2.3" passes while "48.8," and "1,2,3"
				// fail.
				if(((String)value).split(",").length!=2){
					Log.e(className, "Value must be a localisation.");
					return false;
				}
			}  else {
				Log.e(className, "Value must be a localisation.");
				return false;
			}
		}
		
		return true;
	}

	public static float executeFormula(String pattern, Map<String, Float> variables) {
		
		// Names are replaced as plain text in the map's iteration order, so a name that is part of
		// another name also matches inside it.
		for(String baseOrigineVarName : variables.keySet()) {
			pattern = pattern.replace(baseOrigineVarName, Float.toString(variables.get(baseOrigineVarName)));
		}
		return executeFormula(pattern);
	}
		
	public static float executeFormula(String pattern){
		return new Expression(pattern).eval().floatValue();
	}

	public static float executeFormula(IMathOperation mathOperation, PathParser pathParser, boolean scaleSizes) {

		float result = 0;
		
		switch(mathOperation.getOperationType()){
			case FORMULA:
				MathOperationFormulaVo formulaVo = (MathOperationFormulaVo)mathOperation;
				Map<String, Float> fieldsValue = new HashMap<String, Float>();
				for(String variable : formulaVo.getVariablesPath().keySet()) {
					String pathValue = formulaVo.getVariablesPath().get(variable);
					
					Float value = pathParser.parseFloat(pathValue);
					
					// Values read from ELEMENT sources stay unscaled; every other source goes
					// through SizeUtils when scaleSizes is set.
					if(scaleSizes && PathHelper.getContentSourceTypeByPath(pathValue)!= ContentSource.ELEMENT){
						value = SizeUtils.getOptimalSizeFloatValue(value);
					}
					
					fieldsValue.put(variable, value);
				}
				
				result = executeFormula(formulaVo.getFormulaPattern(), fieldsValue);
				break;
			case NUMBER:
				MathOperationNumberVo numberVo = (MathOperationNumberVo)mathOperation;
				result = pathParser.parseMathPath(numberVo.getValue()).floatValue();
				
				break;
			// Any other operation type yields 0.
			default:
				break;
		}
		return result;
	}
	
	public static String scaleStaticNumberInFormula(Context context, MathOperationFormulaVo formulaVo){
		String formula = formulaVo.getFormulaPattern();
		
		// Removing the variable names and then turning every run of non-digits into a space leaves
		// only the literal numbers, e.g. "x*2+10" with variable x gives items ["2", "10"].
		for(String var : formulaVo.getVariablesPath().keySet()) {
			formula = formula.replace(var, "");
		}
		formula = formula.replaceAll("[^0-9]+", " ");
		
		String result = formulaVo.getFormulaPattern();
		
		int i = 0;
		List<String> itemList = Arrays.asList(formula.trim().split(" "));
		
		for(String item : itemList) {
			// A literal that also follows "var" is shielded by temporary markers, together with
			// "item" plus the literal, so replaceOnce below swaps only the bare number for its
			// placeholder.
			if(result.contains("var" + item)){
				result= StringUtils.replace(StringUtils.replace(result, "var" + item, "[XXX]"), "item"+item,"[YYY]");
			}
			// Continuing the example, the result becomes "x*[itema]+[itemb]"; placeholders hold no
			// digits, so later literals cannot match inside them.
			result = StringUtils.replaceOnce(result, item, placeholder(i));
			i++;
			result = StringUtils.replace(StringUtils.replace(result, "[XXX]","var" + item), "[YYY]","item"+item);
		}
		
		i = 0;
		for(String item : itemList) {
			// A literal that fails to parse is logged and scaled from 0.
			Float number = 0f;
			try {
				number = ObjectConverterUtils.castToNumberValue(item).floatValue();
				
			} catch (NumberFormatException e){
				Log.e(TAG, "Parse error", e);
			}
			number = SizeUtils.getOptimalSizeFloatValue(context,number);
			result = StringUtils.replaceOnce(result, placeholder(i), String.valueOf(number));
			i++;
		}
		
		return result;
	}

	/**
	 * Writes each decimal digit of the index as a letter counted from a, e.g. 12 becomes
	 * "[itembc]".
	 */
	private static String placeholder(int index) {
		StringBuilder sb = new StringBuilder("[item");
		for(char c : String.valueOf(index).toCharArray()) {
			sb.append((char)('a' + (c - '0')));
		}
		return sb.append(']').toString();
	}
	
}
