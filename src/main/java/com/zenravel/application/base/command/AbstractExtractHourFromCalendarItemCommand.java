/*
 * Base for an instruction that receives a calendar item, a shipping type string and an
 * AvailabilitySlots object, and declares a list of Slot as its result under slots. Subclasses read
 * the three inputs through getters and publish the list with setResultSlots.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.AvailabilitySlots;
import com.zenravel.mbv_commerce_plugin.entity.Slot;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;

import java.util.List;

public abstract class AbstractExtractHourFromCalendarItemCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "calendar_item")
    private CalendarItem mCalendarItem;

    @SimpleInstruction.Parameter(key = "shipping_type")
    private String mShippingType;

    @SimpleInstruction.Parameter(key = "availability_slot")
    private AvailabilitySlots mAvailabilitySlot;

    /**
     * Null until setResultSlots runs; callers of getResultSlots must tell null apart from an empty
     * list.
     */
    @SimpleInstruction.Result(key = "slots")
    private List<Slot> mResultSlots;


    public CalendarItem getCalendarItem() {
        return mCalendarItem;
    }

    public String getShippingType() {
        return mShippingType;
    }

    public AvailabilitySlots getAvailabilitySlot() {
        return mAvailabilitySlot;
    }

    public List<Slot> getResultSlots() {
        return mResultSlots;
    }

    public void setResultSlots(List<Slot> pResultSlots) {
        this.mResultSlots = pResultSlots;
    }

}
