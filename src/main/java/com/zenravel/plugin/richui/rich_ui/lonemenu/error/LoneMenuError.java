/*
 * Thrown by LonePagerAdapter when a configured menu has no controller. Because it extends Error,
 * catch (Exception) blocks do not catch it.
 */
package com.zenravel.plugin.richui.rich_ui.lonemenu.error;

public class LoneMenuError extends Error {

    public LoneMenuError(String msg) {
        super(msg);
    }

    public LoneMenuError(String msg, Throwable throwable){
        super(msg,throwable);
    }
}
