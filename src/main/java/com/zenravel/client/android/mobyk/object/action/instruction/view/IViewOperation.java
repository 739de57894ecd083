/*
 * Common contract for parsed view operations, exposing their type as an enum and as a string.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

public interface IViewOperation {
	@Deprecated
	public ViewOperationTypeEnum getOperationType();
	public String getViewOperationType();
}
