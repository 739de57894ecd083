/*
 * Marker interface that declares no methods for implementers to provide.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.operation;

public interface IOperation
{
	
}
