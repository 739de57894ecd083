/*
 * Checked exception type that adds nothing to what Exception already provides.
 */
package com.zenravel.plugin.richui.rich_ui.popup.exception;

public class PopupNotFoundException extends Exception {
}
