/*
 * Plugin event named "rich_ui.popUpDisplayed" that carries the shown popup's view identifier under
 * "view_uid".
 */
package com.zenravel.plugin.richui.rich_ui.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "rich_ui.popUpDisplayed")
public class PopUpDisplayedEvent extends PluginEvent {


    @PluginEvent.Parameter(key = "view_uid")
    private String mViewUid;


    /**
     * Returns this so the identifier can be chained onto the constructor call.
     */
    public PopUpDisplayedEvent setViewUid(String viewUid){
        mViewUid = viewUid;
        return this;
    }


    public PopUpDisplayedEvent(IMobyContext context) {
        super(context);
    }
}
