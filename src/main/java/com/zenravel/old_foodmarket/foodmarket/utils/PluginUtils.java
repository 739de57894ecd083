/*
 * Holds one static helper taking an index and an object array.
 */
package com.zenravel.old_foodmarket.foodmarket.utils;

public class PluginUtils {
    public static void removeAt(int i, Object[] array) {
    }
}
