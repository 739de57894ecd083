/*
 * Plugin event named "rich_ui.onTabSelected" that carries the selected Menu under the "menu"
 * parameter.
 */
package com.zenravel.plugin.richui.rich_ui.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;

@PluginEvent.EventName(key="rich_ui.onTabSelected")
public class OnTabSelectedEvent extends PluginEvent {

    @PluginEvent.Parameter(key = "menu")
    private Menu mMenu;

    /**
     * Returns this so the menu can be set in a chain right after construction.
     */
    public OnTabSelectedEvent setMenu(Menu menu) {
        this.mMenu = menu;
        return this;
    }

    public OnTabSelectedEvent(IMobyContext context) {
        super(context);
    }
}
