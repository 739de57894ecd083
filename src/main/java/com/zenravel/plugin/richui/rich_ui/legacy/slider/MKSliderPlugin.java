/*
 * Registers the slider plugin and supplies no activity delegate.
 */
package com.zenravel.plugin.richui.rich_ui.legacy.slider;

import com.zenravel.client.android.mobyk.plugin.Plugin;

public class MKSliderPlugin extends Plugin {


    @Override
    public Class getActivityDelegate() {
        return null;
    }
}
