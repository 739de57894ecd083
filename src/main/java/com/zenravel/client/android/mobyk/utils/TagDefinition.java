/*
 * Defines dollar-prefixed string tag constants. Each names a layout or behaviour option: safe-area
 * padding, touch disabling, fit-to-width sizing, full-height bodies, single-line labels, cell
 * separators, scroll pagination, top cells and horizontal orientation.
 */
package com.zenravel.client.android.mobyk.utils;

public class TagDefinition {

    public static final String SAFE_AREA_TOP = "$SAFE_AREA_TOP";
    public static final String SAFE_AREA_BOTTOM = "$SAFE_AREA_BOTTOM";
    public static final String DISABLE_TOUCH = "$DISABLE_TOUCH";

    public static final String SIZE_THAT_FIT_WIDTH = "$SIZE_THAT_FIT_WIDTH";
    public static final String BODY_MATCH_PARENT_HEIGHT = "$BODY_MATCH_PARENT_HEIGHT";

    public static final String ONE_LINE_LABEL = "$ONE_LINE_LABEL";
    public static final String DISABLE_ANDROID = "$DISABLE_ANDROID";


    public static final String TAG_CELL_SEPARATOR = "$CELL_SEPARATOR";
    public static final String TAG_SCROLL_PAGINATE = "$SCROLL_PAGINATE";
    public static final String TOP_CELL = "$TOP_CELL";
    public static final String TAG_ORIENTATION_HORIZONTAL = "$ORIENTATION_HORIZONTAL";
}
