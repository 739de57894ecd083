/*
 * Picks a BitmapFactory sample size that lets a bitmap fit inside a target width and height.
 */
package com.zenravel.client.android.mobyk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapShrinkerUtil {

    public static BitmapFactory.Options ShrinkBitmap(Bitmap bitmap, int width, int height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Uses the larger ceiling ratio so that both sides fit. A 1000x500 bitmap with a 300x300
        // target gives a height ratio of 2 and a width ratio of 4, so inSampleSize is 4. When both
        // ratios are 1, the default is left in place.
        int heightRatio = (int) Math.ceil(bitmap.getHeight()/(float)height);
        int widthRatio = (int) Math.ceil(bitmap.getWidth()/(float)width);

        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        // Reset so that the returned options decode the pixels, not just the bounds.
        options.inJustDecodeBounds = false;

        return options;
    }

}
