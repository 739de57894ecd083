/*
 * Selector kinds mapped to their JSON strings; BY_ID is written as "ARRAY".
 */
package com.zenravel.client.android.mobyk.object.action.instruction.selector;

public enum SelectorTypeEnum {
	
	NONE(""),FILTER("FILTER"),BY_ID("ARRAY"),TAG("TAG");

	private final String value;

	private SelectorTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Case-sensitive linear lookup; unmatched or null input returns NONE, so "tag" gives NONE.
	 */
	public static SelectorTypeEnum getSelectorType(String string) {
		for (SelectorTypeEnum selectorFilter : SelectorTypeEnum.values()) {
			if (selectorFilter.getValue().equals(string)) {
				return selectorFilter;
			}
		}
		return SelectorTypeEnum.NONE;

	}

}
