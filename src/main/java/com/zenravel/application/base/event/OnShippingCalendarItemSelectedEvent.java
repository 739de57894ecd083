/*
 * Declares a plugin event keyed "onShippingCalendarItemSelected" that carries one CalendarItem
 * from the commons plugin under "calendar_item", set by a chainable setter.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;

@PluginEvent.EventName(key = "onShippingCalendarItemSelected")
public class OnShippingCalendarItemSelectedEvent extends PluginEvent {

    @Parameter(key = "calendar_item")
    private CalendarItem mCalendarItem;

    /**
     * Returns this so it can be chained on the constructor; calling it again replaces the earlier
     * item.
     */
    public OnShippingCalendarItemSelectedEvent setCalendarItem(CalendarItem calendarItem) {
        this.mCalendarItem = calendarItem;
        return this;
    }

    public OnShippingCalendarItemSelectedEvent(IMobyContext context) {
        super(context);
    }

}
