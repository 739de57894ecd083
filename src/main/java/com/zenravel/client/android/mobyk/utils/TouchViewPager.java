/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled; while it is off, it neither
 * handles nor intercepts touches, so they reach the child views.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe between pages can be disabled.
 */
public class TouchViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public TouchViewPager(Context context) {
        super(context);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is disabled this returns false without calling the superclass, so the pager
        // does not react to the gesture.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here lets child views keep the touch stream instead of the pager taking
        // it for a swipe.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
