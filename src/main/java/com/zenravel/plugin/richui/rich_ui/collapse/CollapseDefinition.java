/*
 * Tag strings that mark header elements whose alpha follows the collapsing bar's scroll offset.
 */
package com.zenravel.plugin.richui.rich_ui.collapse;

public class CollapseDefinition {
    public static final String FLEX_APPEAR = "FLEX_APPEAR";
    public static final String FLEX_APPEAR_FIX = "FLEX_APPEAR_FIX";
    public static final String FLEX_DISAPPEAR = "FLEX_DISAPPEAR";

}
