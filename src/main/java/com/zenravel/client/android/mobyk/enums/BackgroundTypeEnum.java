/*
 * Maps a background type name to a constant through its lowercase resource value.
 */
package com.zenravel.client.android.mobyk.enums;

public enum BackgroundTypeEnum {
	SHADE("bgshade"), COLOR("bgcolor"), SKIN("bgskin");

	private final String value;

	private BackgroundTypeEnum(String value) {
		this.value = value;
	}

	public static BackgroundTypeEnum getType(String name) {
		for (BackgroundTypeEnum ipe : BackgroundTypeEnum.values()) {
			// The argument is lowercased before comparison, so "BgColor" matches COLOR. A null
			// name throws, and a name that matches nothing returns null.
			if (ipe.getValue().equals(name.toLowerCase())) {
				return ipe;
			}
		}
		return null;
	}
	
	/** Accesseur pour le nom de la ressource. **/
	public String getValue() {
		return value;
	}

}
