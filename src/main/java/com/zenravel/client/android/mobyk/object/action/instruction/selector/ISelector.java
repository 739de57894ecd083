/*
 * Contract for selectors: each reports its selector kind and its container path string.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.selector;

public interface ISelector
{
	public SelectorTypeEnum getSelectorType();
	
	public String getPathContainer();
}
