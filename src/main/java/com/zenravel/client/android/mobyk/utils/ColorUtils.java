/*
 * Formats an ARGB int as "#RRGGBB" and drops the alpha, so 0x80FF0000 gives "#FF0000".
 */
package com.zenravel.client.android.mobyk.utils;

public class ColorUtils {

	public static String getHexColor(int color) {

		return String.format("#%06X", 0xFFFFFF & color);
	}
}
