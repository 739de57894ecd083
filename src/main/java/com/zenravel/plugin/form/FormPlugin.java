/*
 * Declares the form plugin with no activity delegate and defines the tag strings that mark
 * selected and deselected components.
 */
package com.zenravel.plugin.form;

import com.zenravel.client.android.mobyk.plugin.Plugin;

public class FormPlugin extends Plugin {

    public static final String SELECTED_ELEMENT_TAG = "$SELECTED_COMPONENT";
    public static final String DESELECTED_ELEMENT_TAG = "$DESELECTED_COMPONENT";

    @Override
    public Class getActivityDelegate() {
        return null;
    }

}
