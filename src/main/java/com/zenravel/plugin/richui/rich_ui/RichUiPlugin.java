/*
 * Plugin whose getActivityDelegate returns null, giving no delegate class.
 */
package com.zenravel.plugin.richui.rich_ui;

import com.zenravel.client.android.mobyk.plugin.Plugin;

public class RichUiPlugin extends Plugin{

    @Override
    public Class getActivityDelegate() {
        return null;
    }
}
