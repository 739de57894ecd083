/*
 * Common contract for math operations, each reporting which MathOperationTypeEnum kind it is.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.math;

public interface IMathOperation
{
	MathOperationTypeEnum getOperationType();

}
