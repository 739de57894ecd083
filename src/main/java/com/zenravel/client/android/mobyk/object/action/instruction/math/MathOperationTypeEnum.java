/*
 * Math operation kinds, each tied to the string that names it in JSON.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.math;

public enum MathOperationTypeEnum
{
	NONE(""), SUM("SUM"), NUMBER("NUMBER"), FORMULA("FORMULA");

	private final String value;

	private MathOperationTypeEnum(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * Linear, case-sensitive match on the string; unknown or null input returns NONE, so "sum"
	 * gives NONE.
	 */
	public static MathOperationTypeEnum getOperationType(String string)
	{
		for (MathOperationTypeEnum formatType : MathOperationTypeEnum.values())
		{
			if (formatType.getValue().equals(string))
			{
				return formatType;
			}
		}
		return MathOperationTypeEnum.NONE;

	}
}
