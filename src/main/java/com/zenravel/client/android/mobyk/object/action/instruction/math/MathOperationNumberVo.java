/*
 * Holds a single-operand math operation whose operand is a MathPathVo, built either directly or
 * from JSON.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.math;

import com.zenravel.client.android.mobyk.object.MathPathVo;

import org.json.JSONException;
import org.json.JSONObject;

public class MathOperationNumberVo implements IMathOperation
{
	MathOperationTypeEnum operationType;
	MathPathVo value;

	/**
	 * Accepts any operation type, so callers can tag the operand with a kind other than NUMBER.
	 */
	public MathOperationNumberVo(MathOperationTypeEnum operationType,
			MathPathVo value)
	{
		this.operationType = operationType;
		this.value = value;
	}

	public MathOperationNumberVo(JSONObject jObj) throws JSONException
	{
		operationType =MathOperationTypeEnum.NUMBER;
		// A missing or null "value" leaves the operand null while the type is still NUMBER.
		if (!jObj.isNull("value"))
		{
			value = new MathPathVo(jObj.getString("value"), false);
		}
	}

	@Override
	public MathOperationTypeEnum getOperationType()
	{
		return operationType;
	}

	public MathPathVo getValue()
	{
		return value;
	}

}
