/*
 * Assembles a BookingRegisterData from the form fields: full name, email, phone, comment, party
 * size, and a date built from a chosen day and an optional time. It stores the result as a single
 * item and always succeeds.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractCreateBookingRegisterDataCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.BookingRegisterData;
import com.zenravel.mk_commons_plugin.utils.MKCommonsDateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class CreateBookingRegisterDataCommand extends AbstractCreateBookingRegisterDataCommand {
    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener listener) {
        BookingRegisterData data = new BookingRegisterData();
        // Null name parts become empty, and trim removes the spare space, so first "Ann" with last
        // null gives "Ann" and two nulls give "".
        data.setName(((getFirstName() == null ? "" : getFirstName()) + " " + (getLastName() == null ? "" : getLastName())).trim());
        data.setEmail(getEmail());
        data.setPhone(getPhone());
        data.setComment(getComment());
        if (getQuantity() != null && getQuantity().getQuantity() != null) {
            // intValue drops any fraction, so 2.0 becomes "2". People stays unset when no quantity
            // is given.
            data.setPeople(String.valueOf(getQuantity().getQuantity().intValue()));
        }
        if (getDate() != null) {
            // The calendar uses the device's default zone. Only the hour and minute come from
            // getHour, and seconds are set to 0, so a time of 19:30:45 on the chosen day gives
            // 19:30:00. Without an hour, the time carried by the date is kept.
            Calendar day = Calendar.getInstance();
            day.setTime(getDate());
            if (getHour() != null) {
                Calendar hour = Calendar.getInstance();
                hour.setTime(getHour());
                day.set(Calendar.HOUR_OF_DAY, hour.get(Calendar.HOUR_OF_DAY));
                day.set(Calendar.MINUTE, hour.get(Calendar.MINUTE));
                day.set(Calendar.SECOND, 0);
            }
            Date date = day.getTime();
            data.setDate(date);
            // The Date and its formatted string both come from the same merged value, so they
            // always agree.
            data.setDateString(MKCommonsDateUtils.formatDate(date));
        }
        setResultData(data);
        setTotal(1);
        listener.receiveSuccess();
    }
}
