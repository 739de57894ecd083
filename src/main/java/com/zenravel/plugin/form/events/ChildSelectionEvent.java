/*
 * Declares a plugin event tagged customChildDidSelected that carries a selected position as its
 * parameter; the context-only constructor leaves that position at the int default of zero.
 */
package com.zenravel.plugin.form.events;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;

@PluginEvent.EventName(key = "customChildDidSelected")
public class ChildSelectionEvent extends PluginEvent {

    @Parameter(key = "position")
    int mPosition;

    public ChildSelectionEvent(IMobyContext context, int position) {
        super(context);
        mPosition = position;
    }

    public ChildSelectionEvent(IMobyContext context) {
        super(context);
    }


}
