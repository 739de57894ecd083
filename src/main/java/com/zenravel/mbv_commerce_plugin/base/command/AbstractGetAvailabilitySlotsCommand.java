/*
 * Declares the inputs and outputs of a slot-availability lookup as annotated fields on a
 * SimpleDataInstruction base, and leaves the lookup itself to a subclass. Four parameter fields
 * (order id, store id, date and date string) have getters only. Five result fields each pair a
 * getter with a setter that a subclass fills once it has an answer. The class holds no logic, so
 * every field reads as null until something assigns it.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.AvailabilitySlots;
import com.zenravel.mbv_commerce_plugin.entity.Slot;

import java.util.Date;
import java.util.List;

public abstract class AbstractGetAvailabilitySlotsCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="order_id" )
	private String mOrderId ;

	public String getOrderId() {
		return mOrderId;
	}
	@SimpleInstruction.Parameter(key ="store_id" )
	private String mStoreId ;

	public String getStoreId() {
		return mStoreId;
	}
	/**
	 * The Date and its string form are separate fields, and nothing here derives one from the
	 * other, so a subclass may receive either, both or neither.
	 */
	@SimpleInstruction.Parameter(key ="date" )
	private Date mDate ;

	public Date getDate() {
		return mDate;
	}
	@SimpleInstruction.Parameter(key ="date_string" )
	private String mDateString ;

	public String getDateString() {
		return mDateString;
	}
	@SimpleInstruction.Result(key ="availability_slots" )
	private AvailabilitySlots mResultAvailabilitySlots ;

	public AvailabilitySlots getResultAvailabilitySlots() {
		return mResultAvailabilitySlots;
	}

	public void setResultAvailabilitySlots(AvailabilitySlots  mResultAvailabilitySlots) {
		this.mResultAvailabilitySlots = mResultAvailabilitySlots;
	}
	/**
	 * The "slots" list is kept apart from the AvailabilitySlots result above, and this class does
	 * not keep the two consistent.
	 */
	@SimpleInstruction.Result(key ="slots" )
	private List<Slot> mResultSlots ;

	public List<Slot> getResultSlots() {
		return mResultSlots;
	}

	public void setResultSlots(List<Slot>  mResultSlots) {
		this.mResultSlots = mResultSlots;
	}
	/**
	 * This is a boxed Boolean, so it has three states: true, false, or null when never set.
	 * Unboxing it in a condition while it is null throws NullPointerException.
	 */
	@SimpleInstruction.Result(key ="is_checkout_available" )
	private Boolean mResultIsCheckoutAvailable ;

	public Boolean getResultIsCheckoutAvailable() {
		return mResultIsCheckoutAvailable;
	}

	public void setResultIsCheckoutAvailable(Boolean  mResultIsCheckoutAvailable) {
		this.mResultIsCheckoutAvailable = mResultIsCheckoutAvailable;
	}
	@SimpleInstruction.Result(key ="first_slot_available" )
	private Slot mResultFirstSlotAvailable ;

	public Slot getResultFirstSlotAvailable() {
		return mResultFirstSlotAvailable;
	}

	public void setResultFirstSlotAvailable(Slot  mResultFirstSlotAvailable) {
		this.mResultFirstSlotAvailable = mResultFirstSlotAvailable;
	}
	@SimpleInstruction.Result(key ="is_store_open" )
	private Boolean mResultIsStoreOpen ;

	public Boolean getResultIsStoreOpen() {
		return mResultIsStoreOpen;
	}

	public void setResultIsStoreOpen(Boolean  mResultIsStoreOpen) {
		this.mResultIsStoreOpen = mResultIsStoreOpen;
	}

}
