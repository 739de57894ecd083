/*
 * Holds the values gathered for a booking registration as plain strings plus a date; every setter
 * stores its value and every getter returns it unchanged, with no checks or conversion. No field
 * carries a @SerializedName, so any Gson mapping uses the field names.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IBookingRegisterData;

import java.util.Date;

public class BookingRegisterData extends SimpleEntity implements IBookingRegisterData {
    private String mName;
    private String mEmail;
    private String mPhone;
    /**
     * The number of people is held as a String, so callers must parse and check it themselves.
     */
    private String mPeople;
    /**
     * mDate and mDateString are independent; setting one never updates the other, so code that
     * reads both must set both.
     */
    private Date mDate;
    private String mDateString;
    private String mComment;

    public BookingRegisterData() {
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String getEmail() {
        return mEmail;
    }

    @Override
    public void setEmail(String email) {
        this.mEmail = email;
    }

    @Override
    public String getPhone() {
        return mPhone;
    }

    @Override
    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    @Override
    public String getPeople() {
        return mPeople;
    }

    @Override
    public void setPeople(String people) {
        this.mPeople = people;
    }

    @Override
    public Date getDate() {
        return mDate;
    }

    @Override
    public void setDate(Date date) {
        this.mDate = date;
    }

    @Override
    public String getDateString() {
        return mDateString;
    }

    @Override
    public void setDateString(String dateString) {
        this.mDateString = dateString;
    }

    @Override
    public String getComment() {
        return mComment;
    }

    @Override
    public void setComment(String comment) {
        this.mComment = comment;
    }
}
