/*
 * Fetches a store's upcoming availability slots for the configured shipping type and reduces them
 * to results the caller reads: the full day list, the first usable day and that day's first hour
 * slot. execute checks the store id and shipping type, then getAvailabilitySlots asks
 * CommerceCenter asynchronously. The success callback runs slotsUsable to mark empty days unusable
 * and put a placeholder for today in front. It then picks the first usable day and labels an
 * imminent first slot with addAuPlusVite. Each path ends in receiveFailure, on a validation or
 * backend error, or in receiveSuccess after the result setters have run.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetNextAvailabilitySlotsCommand;
import com.zenravel.mbv_commerce_plugin.entity.AvailabilitySlots;
import com.zenravel.mbv_commerce_plugin.entity.DaySlot;
import com.zenravel.mbv_commerce_plugin.entity.Slot;
import com.zenravel.mbv_commerce_plugin.entity.State;
import com.zenravel.mbv_commerce_plugin.entity.States;
import com.zenravel.mbv_commerce_plugin.exception.CommandException;
import com.zenravel.mk_commons_plugin.utils.MKCommonsDateUtils;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GetNextAvailabilitySlotsCommand extends AbstractGetNextAvailabilitySlotsCommand {
    /**
     * Passed to handleFMError so that backend failures are reported under this command's name.
     */
    String commandName = "GetNextAvailabilitySlotsCommand";

    @Override
    public void execute(final IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        try {
            // Both checks run before any request is made; an empty string fails like null, and the
            // store check is reported if both values are missing.
            if (getStoreId() == null || getStoreId().isEmpty()) {
                throw new CommandException(ErrorCodes.STORE_ID_EMPTY.getErrorCode(),"Missing store id");
            }
            if (getShippingType() == null || getShippingType().isEmpty()) {
                throw new CommandException(ErrorCodes.SHIPPING_TYPE_EMPTY.getErrorCode(),"Missing Shipping Type");
            }
            // Results arrive later through the callback, so on the success path execute returns
            // before the listener is notified.
            getAvailabilitySlots(iMobyContext, getStoreId(), getShippingType(), simpleInstructionListener);
        } catch (CommandException e) {
            simpleInstructionListener.receiveFailure(e.getErrorCode(),e.getErrorMessage());
        }
    }
    /**
     * Rebuilds the day list on the given object and returns that same object. When the first day
     * starts after now, a placeholder for today is put in front, with empty slot lists and
     * isUsable false, so today still appears but can never be picked. An empty input list ends up
     * as an empty list.
     */
    private AvailabilitySlots slotsUsable(AvailabilitySlots availabilitySlots) {
        List<DaySlot> daySlots = availabilitySlots.getSlots();
        ArrayList<DaySlot> daySlotArrayList = new ArrayList<>();
        Date now = MKCommonsDateUtils.getNow();
        if (daySlots.size() > 0) {
            Boolean isUsable = false;
            if (MKCommonsDateUtils.isDate1BeforeDate2(now, daySlots.get(0).getDate())) {
                DaySlot daySlot = new DaySlot();
                States states = new States();
                State state = new State();
                state.setSlots(new ArrayList<Slot>());
                states.setDelivery(state);
                // One State instance backs all four modes, so a change made through one of them
                // shows in all of them.
                states.setPickup(state);
                states.setCheckout(state);
                states.setStore(state);
                daySlot.setStates(states);
                daySlot.setDate(now);
                daySlot.setDateStringFormatted(MKCommonsDateUtils.formatDate(now));
                daySlot.setIsUsable(isUsable);
                daySlotArrayList.add(daySlot);
            }
            for (int i = 0; i < daySlots.size(); i++) {
                DaySlot daySlot = daySlots.get(i);
                if (daySlot.getStates() != null) {
                    // Delivery slots decide only when the type is delivery and a delivery state
                    // exists; otherwise a non-null pickup state decides, even for the delivery
                    // type. Days that have slots keep whatever isUsable they already had, which
                    // may be null.
                    if (daySlot.getStates().getDelivery() != null && getShippingType().equals("delivery")) {
                        if (daySlot.getStates().getDelivery().getSlots().size() == 0)
                            daySlot.setIsUsable(isUsable);
                    } else if (daySlot.getStates().getPickup() != null){
                        if (daySlot.getStates().getPickup().getSlots().size() == 0)
                            daySlot.setIsUsable(isUsable);
                    }
                }
                daySlotArrayList.add(daySlot);
            }
        }
        availabilitySlots.setSlots(daySlotArrayList);
        return availabilitySlots;
    }
    /**
     * Labels the first slot when it starts less than 60 minutes from now and on the same calendar
     * day. Example: now 10:00 and slot 10:45 give 45 minutes, so it is labelled; slot 11:00 gives
     * 60 and is not. toMinutes truncates, so 59 min 59 s counts as 59, and a slot already past
     * gives a negative count that also qualifies.
     */
    private void addAuPlusVite(State state) {
        Date now = new Date();
        if (state.getSlots() != null) {
            if (state.getSlots().size() > 0) {
                Date date = state.getSlots().get(0).getDate();

                long diff = date.getTime() - now.getTime();
                long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

                if (minutes < 60 && Slot.isSameDay(date, now))
                    state.getSlots().get(0).setLabel("Au plus vite");
            }
        }
    }
    private void getAvailabilitySlots(final IMobyContext iMobyContext, final String storeId, final String shippingType, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        // The storeId and shippingType parameters are not read; the getters supply the same values
        // here.
        CommerceCenter.getInstance().getNextAvailabilitySlots(iMobyContext, getStoreId(), getShippingType(), new Center.Callback<AvailabilitySlots, FMException>() {
            @Override
            public void success(AvailabilitySlots availabilitySlots) {
                // Normalizing before setResultSlots means the stored list already holds the
                // placeholder and the usability flags.
                if (availabilitySlots != null && availabilitySlots.getSlots() != null)
                    availabilitySlots = slotsUsable(availabilitySlots);
                setResultSlots(availabilitySlots);
                if (availabilitySlots != null) {
                    if (availabilitySlots.getSlots() != null && availabilitySlots.getSlots().size() > 0) {
                        // On gere les jours passé que l'on desactive
                        List<DaySlot> slots = availabilitySlots.getSlots();
                        // Falls back to the first day when no day qualifies, so a first day is
                        // always set for a non-empty list.
                        DaySlot daySlot = slots.get(0);

                        for (DaySlot slot : slots) {
                            // A day counts as usable when its flag is true or was never set; days
                            // flagged false, including the today placeholder, are skipped.
                            if (slot.getIsUsable() != null) {
                                if (slot.getIsUsable()) {
                                    daySlot = slot;
                                    break;
                                }
                            } else {
                                daySlot = slot;
                                break;
                            }
                        }

                        if (daySlot.getStates() != null) {
                            // Uses the same delivery-or-pickup rule as slotsUsable, and the label
                            // is set on the same slot object that was just stored as the first
                            // hour slot.
                            if (daySlot.getStates().getDelivery() != null && getShippingType().equals("delivery")) {
                                State state = daySlot.getStates().getDelivery();
                                if (state.getSlots().size() > 0)
                                    setResultFirstHourSlot(state.getSlots().get(0));
                                addAuPlusVite(state);
                            } else {
                                if (daySlot.getStates().getPickup() != null) {
                                    State state = daySlot.getStates().getPickup();
                                    if (state.getSlots().size() > 0)
                                        setResultFirstHourSlot(state.getSlots().get(0));
                                    addAuPlusVite(state);
                                }
                            }
                        }
                        setResultFirstDaySlot(daySlot);
                    }
                }
                // Total is 1 for any non-null response, even one with an empty day list, and 0
                // only when the backend returned null.
                setTotal(availabilitySlots != null ? 1 : 0);
                simpleInstructionListener.receiveSuccess();
            }
            @Override
            public void failure(FMException e) {

                // Backend errors go to the shared handler, which receives the listener.
                CommerceCenter.getInstance().handleFMError(commandName, e, simpleInstructionListener);
            }
        });
    }
}
