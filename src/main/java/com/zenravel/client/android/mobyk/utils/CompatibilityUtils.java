package com.zenravel.client.android.mobyk.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.ImageView;

import java.util.Calendar;

public class CompatibilityUtils {

    /**
     * setBackground is used from jellybean (API 16), setBackgroundDrawable on older versions.
     *
     * For retro compatibility, use this method instead deprecated setter
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void setDrawable(View pView, Drawable pDrawable) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pView.setBackground(pDrawable);
        } else {
            pView.setBackgroundDrawable(pDrawable);
        }
    }

    /**
     * removeGlobalOnLayoutListener has been deprecated in favor of removeOnGlobalLayoutListener in jellybean (API 16)
     *
     * For retro compatibility, use this method instead deprecated remove method
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(ViewTreeObserver pViewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener pOnGlobalLayoutListener) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pViewTreeObserver.removeOnGlobalLayoutListener(pOnGlobalLayoutListener);
        } else {
            pViewTreeObserver.removeGlobalOnLayoutListener(pOnGlobalLayoutListener);
        }
    }

    /**
     * setImageAlpha has been added in jellybean (API 16)
     *
     * For retro compatibility, use setAlpha instead
     */
    @SuppressLint("NewApi")
    public static void setImageAlpha(ImageView pImageView, int pAlpha) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pImageView.setImageAlpha(pAlpha);
        } else {
            // setAlpha(int) takes the same 0 to 255 range.
            pImageView.setAlpha(pAlpha);
        }
    }

    /**
     * Notification.Builder#build is used from API 16, Notification.Builder#getNotification
     * from API 10, and the deprecated Notification constructor on older versions.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static Notification buildNotification(Context pContext, int pIconResId, String pTicker, long pWhen) {

        // Only icon, ticker and time are set. No content title or text is added in any branch.
        Notification notification = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            notification = new Notification.Builder(pContext)
                    .setSmallIcon(pIconResId)
                    .setTicker(pTicker)
                    .setWhen(pWhen)
                    .build();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {

            notification = new Notification.Builder(pContext)
                    .setSmallIcon(pIconResId)
                    .setTicker(pTicker)
                    .setWhen(pWhen)
                    .getNotification();

        } else {
            notification = new Notification(pIconResId, pTicker, System.currentTimeMillis());
        }

        return notification;
    }


    /**
     * Min and Max in DatePickerDialog were only available since version 11.
     * <br>
     * This listener adds this functionality for older versions by throwing back
     * min/max date when user changes date
     */
    public static class MinMaxDateChangedListener implements DatePicker.OnDateChangedListener {

        /**
         * Bounds are kept both as Calendars for comparison and as year, month and day for
         * DatePicker.init. Months are 0-based, as with Calendar.MONTH.
         */
        private Calendar maxCalendar;
        private Calendar minCalendar;

        int maxYear;
        int maxMonth;
        int maxDay;

        int minYear;
        int minMonth;
        int minDay;

        /**
         * Either bound may be null, meaning no limit on that side.
         */
        public MinMaxDateChangedListener(Calendar minCalendar, Calendar maxCalendar) {

            this.maxCalendar = maxCalendar;

            if (maxCalendar != null) {
                maxYear = maxCalendar.get(Calendar.YEAR);
                maxMonth = maxCalendar.get(Calendar.MONTH);
                maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);
            }

            this.minCalendar = minCalendar;

            if (minCalendar != null) {
                minYear = minCalendar.get(Calendar.YEAR);
                minMonth = minCalendar.get(Calendar.MONTH);
                minDay = minCalendar.get(Calendar.DAY_OF_MONTH);
            }
        }

        @Override
        public void onDateChanged(DatePicker pDatePicker, int pYear, int pMonthOfYear, int pDayOfMonth) {

            // On Honeycomb and later this does nothing, so the picker's own limits must be set
            // there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                Calendar newDate = Calendar.getInstance();
                // set keeps the current time of day and only changes year, month and day.
                newDate.set(pYear, pMonthOfYear, pDayOfMonth);

                if(maxCalendar != null && maxCalendar.before(newDate)){
                    // Passing this again keeps the listener attached after init.
                    pDatePicker.init(maxYear, maxMonth, maxDay, this);
                }

                // When both checks fire, the picker ends on the minimum because it is applied
                // last.
                if(minCalendar != null && minCalendar.after(newDate)) {
                    pDatePicker.init(minYear, minMonth, minDay, this);
                }
            }
        }
    }
}
