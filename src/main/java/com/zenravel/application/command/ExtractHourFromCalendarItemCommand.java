/*
 * Finds the hour slots for the day of a calendar item. It scans the availability's day slots for
 * the first one whose day equals the item's day. For that day it returns the pickup or the
 * delivery slot list, depending on the shipping type. Missing inputs, or no day that matches, are
 * reported as a failure with empty code and message.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractExtractHourFromCalendarItemCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.DaySlot;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;

import java.util.Map;

/**
 * Command ExtractHourFromCalendarItem
 *
 * Returns the pickup or delivery slots of the day matching the calendar item.
 */

public class ExtractHourFromCalendarItemCommand extends AbstractExtractHourFromCalendarItemCommand{

    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener){
        String shippingType = getShippingType();

        // The instanceof test also rejects a null calendar item, so a missing item goes to the
        // failure branch.
        if (getAvailabilitySlot() != null && getCalendarItem() instanceof CalendarItem && shippingType != null && !shippingType.isEmpty()){
            boolean daySlotFound = false;
            for (DaySlot daySlot : getAvailabilitySlot().getSlots()) {
                // Both days are turned into Integer values and compared as ints, so equal day
                // numbers match even when they come back as different objects.
                if(Integer.valueOf(daySlot.getDay()).intValue() == Integer.valueOf(getCalendarItem().getDay()).intValue()){
                    // Shipping types are matched exactly; any other non-empty value still marks
                    // the day as found and reports success without setting result slots.
                    if (shippingType.contentEquals("pickup")) {
                        setResultSlots(daySlot.getStates().getPickup().getSlots());
                    }else if(shippingType.contentEquals("delivery")) {
                        setResultSlots(daySlot.getStates().getDelivery().getSlots());
                    }
                    daySlotFound = true;
                    simpleInstructionListener.receiveSuccess();
                    // Stops at the first matching day, so later slots with the same day are
                    // ignored and success is reported only once.
                    break;
                }
            }
            if(!daySlotFound){
                simpleInstructionListener.receiveFailure("","");
            }
        }else{
            simpleInstructionListener.receiveFailure("","");
        }

    }
}
