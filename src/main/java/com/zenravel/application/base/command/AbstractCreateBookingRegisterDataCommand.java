/*
 * Base for an instruction that gathers booking form inputs: contact strings, a BookingQuantity, a
 * date, an hour and a comment. It declares one BookingRegisterData result under the key data. Each
 * input is a private field with a getter and no setter, so subclasses can only read them, and the
 * result stays null until setResultData is called.
 */
package com.zenravel.application.base.command;

import com.zenravel.application.entity.BookingQuantity;
import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.BookingRegisterData;

import java.util.Date;

public abstract class AbstractCreateBookingRegisterDataCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "email")
    private String mEmail;

    @SimpleInstruction.Parameter(key = "first_name")
    private String mFirstName;

    @SimpleInstruction.Parameter(key = "last_name")
    private String mLastName;

    @SimpleInstruction.Parameter(key = "phone")
    private String mPhone;

    @SimpleInstruction.Parameter(key = "quantity")
    private BookingQuantity mQuantity;

    @SimpleInstruction.Parameter(key = "date")
    private Date mDate;

    /**
     * The hour is also a java.util.Date, kept separate from the date input under its own key hour.
     */
    @SimpleInstruction.Parameter(key = "hour")
    private Date mHour;

    @SimpleInstruction.Parameter(key = "comment")
    private String mComment;

    /**
     * Single output of this instruction; getResultData returns it and, in this class, only
     * setResultData assigns it.
     */
    @SimpleInstruction.Result(key = "data")
    private BookingRegisterData mResultData;

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getPhone() {
        return mPhone;
    }

    public BookingQuantity getQuantity() {
        return mQuantity;
    }

    public Date getDate() {
        return mDate;
    }

    public Date getHour() {
        return mHour;
    }

    public String getComment() {
        return mComment;
    }

    public BookingRegisterData getResultData() {
        return mResultData;
    }

    public void setResultData(BookingRegisterData pResultData) {
        this.mResultData = pResultData;
    }

}
