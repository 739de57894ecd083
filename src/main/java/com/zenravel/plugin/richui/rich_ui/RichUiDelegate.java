/*
 * Passes each dispatched action to the superclass, then publishes it as a ModuleEvent on the body
 * of the current popup fragment, if one is found.
 */
package com.zenravel.plugin.richui.rich_ui;

import com.zenravel.client.android.mobyk.activity.SimpleActivityDelegate;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.plugin.richui.rich_ui.popup.exception.PopupNotFoundException;
import com.zenravel.plugin.richui.rich_ui.popup.fragment.PopupFragment;
import com.zenravel.plugin.richui.rich_ui.popup.utils.PopupUtils;

import java.util.Map;

public class RichUiDelegate extends SimpleActivityDelegate {

    private static final String TAG = "RichUiDelegate";

    @Override
    public void dispatch(String action, Map<String, Object> arg) {
        // Runs first, so the base handling happens even when no popup is found.
        super.dispatch(action, arg);
        try {
            // If this lookup throws PopupNotFoundException, it is caught and ignored, and nothing
            // is published.
            PopupFragment fragment = PopupUtils.getCurrentFragment(this);
            ModuleEvent un = new ModuleEvent(action, fragment.getBody());
            fragment.getBody().publish(this, un, arg);

        } catch (PopupNotFoundException e) {
            // no popup displayed
        }

    }
}
