/*
 * Caches the screen size in static fields in portrait order, with the shorter side as width. It
 * scales design pixel sizes by the ratio of that width to MobyKActivity.BASE_SCREEN_WIDTH, and
 * reverseWidth undoes the scaling. Every scaling method, including the height ones, uses the width
 * ratio, so proportions are kept. The Context-based size getters call initMetrics(Context) first,
 * which fills the cache only while it is empty. After that the values persist for the process
 * unless an explicit initMetrics overload overwrites them. Dp-to-pixel conversions use the display
 * density directly and ignore the cache.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;

public class SizeUtils {

    /**
     * Zero means "not yet measured" and is what triggers the lazy fill in initMetrics(Context).
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;

    public static int getStatusBarHeight(Context ctx) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimension, so the method then
        // returns 0 instead of throwing.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context ctx) {
        int result = 0;
        int resourceId = ctx.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getOptimalHeight(Context ctx,int sizePx){
        return getOptimalWidth(ctx,sizePx);
    }

    /**
     * Stores the values as given, with no orientation swap. Because both are then non-zero, later
     * lazy initMetrics(Context) calls leave them alone.
     */
    public static void initMetrics(int width,int height){
        screenHeight = height;
        screenWidth = width;
    }

    /**
     * Always overwrites the cache, swapping so that height is the longer side, then subtracts the
     * status bar. For example, 1920x1080 landscape metrics with a 72 px bar give width 1080 and
     * height 1848.
     */
    public static void initMetrics(Context ctx,int statusBarHeight){
        DisplayMetrics metrics = ctx.getApplicationContext().getResources().getDisplayMetrics();
        screenHeight = (int)metrics.heightPixels;
        screenWidth =  (int)metrics.widthPixels;
        if(screenHeight<screenWidth){
            screenWidth = (int)metrics.heightPixels;
            screenHeight =  (int)metrics.widthPixels;
        }
        screenHeight = screenHeight-statusBarHeight;
    }

    public static void initMetrics(Context ctx){
        // The lazy fill does not subtract any status bar height.
        if(screenHeight==0 || screenWidth==0){
            DisplayMetrics metrics = ctx.getApplicationContext().getResources().getDisplayMetrics();
            screenHeight = (int)metrics.heightPixels;
            screenWidth =  (int)metrics.widthPixels;
            if(screenHeight<screenWidth){
                screenWidth = (int)metrics.heightPixels;
                screenHeight =  (int)metrics.widthPixels;
            }
        }
    }

    @Deprecated
    public static int getScreenHeight(Context ctx){
        initMetrics(ctx);
        return screenHeight;
    }

    public static float getOptimalSizeFloatValue(Context ctx, float sizePx){
        // Scale factor is screen width divided by the base width. A screen three times the base
        // width turns 10 into 30.
        return sizePx * ((float)getScreenWidth(ctx) / MobyKActivity.BASE_SCREEN_WIDTH);
    }

    public static float getOptimalSizeFloatValue(float sizePx){
        // This overload reads the cache without initialising it, so it returns 0 until some
        // initMetrics call has run.
        return sizePx * ((float)getScreenWidth() / MobyKActivity.BASE_SCREEN_WIDTH);
    }

    public static int getOptimalWidth(Context ctx,int sizePx){
        // The int cast truncates toward zero: 33.75 becomes 33.
        return (int)getOptimalSizeFloatValue(ctx,sizePx);
    }

    public static float reverseWidth(Context ctx,float optimalPx){
        return (float) (optimalPx / ((double)getScreenWidth(ctx) / MobyKActivity.BASE_SCREEN_WIDTH));
    }

    public static float reverseHeight(Context ctx,float optimalPx){
        return reverseWidth(ctx,optimalPx);
    }

    public static int getScreenWidth(Context ctx){
        initMetrics(ctx);
        return screenWidth;
    }

    public static int getScreenWidth(){
        return screenWidth;
    }

    public static float getOptimalFontSize(Context ctx, int fontSize){
        return getOptimalWidth(ctx,fontSize);
    }

    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi/160 is the dp scale factor, so at 480 dpi 10 dp gives 30 px.
        // convertPixelsToDp divides by the same factor.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static float getDensity(Context ctx){
        // Falls back to a density of 1 when there is no context or resources.
        if(ctx!=null && ctx.getResources()!=null)
            return ctx.getResources().getDisplayMetrics().density;
        else
            return 1f;
    }
}
