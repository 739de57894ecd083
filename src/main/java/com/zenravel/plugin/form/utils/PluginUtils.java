/*
 * String helpers in which null and "" both count as empty, while numeric checks are delegated to
 * PathHelper.
 */
package com.zenravel.plugin.form.utils;

import com.zenravel.plugin.path.utils.PathHelper;

public class PluginUtils {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNumeric(String str) {
        return PathHelper.isNumeric(str);
    }
}
