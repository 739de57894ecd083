/*
 * Turns the single date input into one CalendarItem via MKCommonsDateUtils.calendarItemFromDate,
 * stores it as the result and then signals success; without a date it signals failure.
 */
package com.zenravel.mk_commons_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mk_commons_plugin.base.command.AbstractGenerateCalendarItemFromDateCommand;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;
import com.zenravel.mk_commons_plugin.utils.MKCommonsDateUtils;

import java.util.Date;
import java.util.Map;

public class GenerateCalendarItemFromDateCommand extends AbstractGenerateCalendarItemFromDateCommand {

	@Override
	public void execute(IMobyContext iMobyContext, Map<String, Object> map, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

		Date date = getDate();

		if (date != null) {
			CalendarItem mCalendarItem = MKCommonsDateUtils.calendarItemFromDate(date);
			// The result is stored first so it is already set when the listener is notified.
			setResultCalendarItem(mCalendarItem);
			simpleInstructionListener.receiveSuccess();
		} else {
			// Failure carries empty strings for both code and message, and the result stays unset.
			simpleInstructionListener.receiveFailure("", "");
		}

	}
}
