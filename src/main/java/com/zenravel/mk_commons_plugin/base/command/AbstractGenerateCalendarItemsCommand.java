/*
 * Base instruction for building a run of calendar items: it declares four inputs by parameter key
 * and two outputs by result key, which subclasses read and fill through the accessors.
 */
package com.zenravel.mk_commons_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;

import java.util.Date;
import java.util.List;

public abstract class AbstractGenerateCalendarItemsCommand extends SimpleDataInstruction {

	@SimpleInstruction.Parameter(key = "start_date")
	private Date mStartDate;

	@SimpleInstruction.Parameter(key = "end_date")
	private Date mEndDate;

	/**
	 * Boxed, so an absent value reads as null; the subclass truncates it to an int, so 3.7 becomes
	 * 3.
	 */
	@SimpleInstruction.Parameter(key = "number_of_days")
	private Double mNumberOfDays;

	@SimpleInstruction.Parameter(key = "date_format")
	private String mDateFormat;


	@SimpleInstruction.Result(key = "calendar_item_list")
	private List<CalendarItem> mResultCalendarItemList;

	/**
	 * Set by the subclass to the list's first element; stays null when no list is produced or the
	 * list is empty.
	 */
	@SimpleInstruction.Result(key = "first_calendar_item")
	private CalendarItem mResultFirstCalendarItem;


	public Date getStartDate() {
		return mStartDate;
	}

	public Date getEndDate() {
		return mEndDate;
	}

	public Double getNumberOfDays() {
		return mNumberOfDays;
	}

	public List<CalendarItem> getResultCalendarItemList() {
		return mResultCalendarItemList;
	}

	public void setResultCalendarItemList(List<CalendarItem> mResultCalendarItemList) {
		this.mResultCalendarItemList = mResultCalendarItemList;
	}

	public String getDateFormat() {
		return mDateFormat;
	}

	public CalendarItem getResultFirstCalendarItem() {
		return mResultFirstCalendarItem;
	}

	public void setResultFirstCalendarItem(CalendarItem mResultFirstCalendarItem) {
		this.mResultFirstCalendarItem = mResultFirstCalendarItem;
	}
}
