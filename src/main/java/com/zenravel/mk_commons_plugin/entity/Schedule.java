/*
 * Stores one day's slot as free-form start and end strings plus a comment. MKCommonsDateUtils
 * prints start and end as "(start-end)" after the day label, so stored text appears verbatim, with
 * no parsing or ordering check.
 */
package com.zenravel.mk_commons_plugin.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mk_commons_plugin.base.entity.ISchedule;

public class Schedule extends SimpleEntity implements ISchedule {

    private String mComment;
    private String mStart;
    private String mEnd;

    @Override
    public String getStart() {
        return mStart;
    }

    @Override
    public void setStart(String start) {
        mStart = start;
    }

    @Override
    public String getEnd() {
        return mEnd;
    }

    @Override
    public void setEnd(String end) {
        mEnd = end;
    }

    @Override
    public String getComment() {
        return mComment;
    }

    @Override
    public void setComment(String comment) {
        mComment = comment;
    }
}
