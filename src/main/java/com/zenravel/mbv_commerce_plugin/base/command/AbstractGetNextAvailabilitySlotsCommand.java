/*
 * Declares a next-slots lookup keyed by store id and shipping type, plus an exclude_empty value. A
 * subclass sets three results: the availability slots, the first day slot and the first hour slot.
 * The first-day and first-hour results are separate fields and are not computed from the slots
 * result here.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.AvailabilitySlots;
import com.zenravel.mbv_commerce_plugin.entity.DaySlot;
import com.zenravel.mbv_commerce_plugin.entity.Slot;

public abstract class AbstractGetNextAvailabilitySlotsCommand extends SimpleDataInstruction
{
	/**
	 * This is a boxed Double rather than a primitive, so it stays null until assigned, and
	 * unboxing it while null throws NullPointerException.
	 */
	@SimpleInstruction.Parameter(key ="exclude_empty" )
	private Double mExcludeEmpty ;

	public Double getExcludeEmpty() {
		return mExcludeEmpty;
	}
	@SimpleInstruction.Parameter(key ="store_id" )
	private String mStoreId ;

	public String getStoreId() {
		return mStoreId;
	}
	@SimpleInstruction.Parameter(key ="shipping_type" )
	private String mShippingType ;

	public String getShippingType() {
		return mShippingType;
	}
	/**
	 * Unlike the other slot command, the "slots" key here holds an AvailabilitySlots object rather
	 * than a List of Slot. Code that reads both commands by key must expect different types.
	 */
	@SimpleInstruction.Result(key ="slots" )
	private AvailabilitySlots mResultSlots ;

	public AvailabilitySlots getResultSlots() {
		return mResultSlots;
	}

	public void setResultSlots(AvailabilitySlots  mResultSlots) {
		this.mResultSlots = mResultSlots;
	}
	@SimpleInstruction.Result(key ="first_day_slot" )
	private DaySlot mResultFirstDaySlot ;

	public DaySlot getResultFirstDaySlot() {
		return mResultFirstDaySlot;
	}

	public void setResultFirstDaySlot(DaySlot  mResultFirstDaySlot) {
		this.mResultFirstDaySlot = mResultFirstDaySlot;
	}
	@SimpleInstruction.Result(key ="first_hour_slot" )
	private Slot mResultFirstHourSlot ;

	public Slot getResultFirstHourSlot() {
		return mResultFirstHourSlot;
	}

	public void setResultFirstHourSlot(Slot  mResultFirstHourSlot) {
		this.mResultFirstHourSlot = mResultFirstHourSlot;
	}

}
