/*
 * Reads the status bar height in pixels from the platform's "status_bar_height" dimension and
 * returns 0 when that resource identifier is not found.
 */
package com.zenravel.delmazza.utils;

import android.content.Context;

public class ViewUtils {

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
