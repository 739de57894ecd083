/*
 * Builds a list of calendar items from a start date and a day count, then stores the list and its
 * first element before signalling success; each failure path reports one ErrorCodes value as both
 * code and message.
 */
package com.zenravel.mk_commons_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mk_commons_plugin.base.ErrorCodes;
import com.zenravel.mk_commons_plugin.base.command.AbstractGenerateCalendarItemsCommand;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;
import com.zenravel.mk_commons_plugin.utils.MKCommonsDateUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class GenerateCalendarItemsCommand extends AbstractGenerateCalendarItemsCommand {

	@Override
	public void execute(IMobyContext iMobyContext, Map<String, Object> map, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

		Date startDate = getStartDate();
		Date endDate = getEndDate();
		// A missing number of days counts as zero; the end date, when given, takes precedence
		int numberOfDays = getNumberOfDays() != null ? getNumberOfDays().intValue() : 0;

		// A count of 3.7 truncates to 3; with an end date present that value is replaced by
		// daysBetween.
		if (startDate != null) {

			if (endDate != null) {
				numberOfDays = MKCommonsDateUtils.daysBetween(startDate, endDate);
			}

			GenerateCalendarItems(simpleInstructionListener, startDate, numberOfDays);

		} else {
			// A missing start date is reported with the WRONG_ENDDATE code, whatever the other
			// inputs.
			simpleInstructionListener.receiveFailure(ErrorCodes.WRONG_ENDDATE.getErrorCode(), ErrorCodes.WRONG_ENDDATE.getErrorCode());
		}
	}

	private void GenerateCalendarItems(SimpleInstruction.SimpleInstructionListener simpleInstructionListener, Date startDate, int numberOfDays) {
		// Zero or negative counts, including a null count with no end date, end in
		// WRONG_NUMBEROF_DAYS and set no results.
		if (numberOfDays > 0) {
			List<CalendarItem> mCalendarItemList = MKCommonsDateUtils.calendarItemsFromDate(startDate, numberOfDays);
			setResultCalendarItemList(mCalendarItemList);
			// Guards get(0) against an empty list; the first item then stays unset.
			if (mCalendarItemList.size() > 0) {
				setResultFirstCalendarItem(mCalendarItemList.get(0));
			}

			simpleInstructionListener.receiveSuccess();
		} else {
			simpleInstructionListener.receiveFailure(ErrorCodes.WRONG_NUMBEROF_DAYS.getErrorCode(), ErrorCodes.WRONG_NUMBEROF_DAYS.getErrorCode());
		}
	}
}
