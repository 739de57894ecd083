/*
 * Base instruction with a date input under the key "date" and a CalendarItem output under
 * "calendar_item"; subclasses read the input through getDate and publish the result through
 * setResultCalendarItem.
 */
package com.zenravel.mk_commons_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;

import java.util.Date;

public abstract class AbstractGenerateCalendarItemFromDateCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "date")
	private Date mDate;

	/**
	 * Stays null until a subclass sets it.
	 */
	@SimpleInstruction.Result(key = "calendar_item")
	private CalendarItem mResultCalendarItem;

	public Date getDate() {
		return mDate;
	}

	public CalendarItem getResultCalendarItem() {
		return mResultCalendarItem;
	}

	public void setResultCalendarItem(CalendarItem resultCalendarItem) {
		this.mResultCalendarItem = resultCalendarItem;
	}
}
