/*
 * Builds a formula-type math operation from JSON, keeping the formula pattern text and a map from
 * variable names to path strings. Both come from the nested "value" object; when "value" is absent
 * or null, both fields stay null.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.math;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MathOperationFormulaVo implements IMathOperation
{
	/**
	 * Fixed to FORMULA; no constructor changes it.
	 */
	MathOperationTypeEnum operationType =  MathOperationTypeEnum.FORMULA;
	String formulaPattern;
	Map<String, String> variablesPath;

	public MathOperationFormulaVo(JSONObject jObj) throws JSONException
	{
		if (!jObj.isNull("value"))
		{
			formulaPattern = jObj.getJSONObject("value").getString(
					"formula_pattern");
			variablesPath = new HashMap<String, String>();
			JSONObject variablesJObj = jObj.getJSONObject("value")
					.getJSONObject("variables");
			if (variablesJObj != null)
			{
				// Copies each variable entry as a string, so {"x":"a.b"} yields x mapped to "a.b".
				Iterator<String> it = variablesJObj.keys();
				while (it.hasNext())
				{
					String key = it.next();
					variablesPath.put(key, variablesJObj.getString(key));
				}
			}
		}
	}

	@Override
	public MathOperationTypeEnum getOperationType()
	{
		return operationType;
	}

	public Map<String, String> getVariablesPath()
	{
		return variablesPath;
	}

	public String getFormulaPattern()
	{
		return formulaPattern;
	}
}
