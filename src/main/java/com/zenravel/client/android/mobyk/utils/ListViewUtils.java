package com.zenravel.client.android.mobyk.utils;

import android.view.View;
import android.widget.ListView;

public class ListViewUtils {

    /**
     * @return the row view at the position: the visible child, or a new view from the adapter
     */
    public static View getViewByPosition(int position, ListView listView) {
        final int firstPosition = listView.getFirstVisiblePosition();
        final int lastPosition = firstPosition + listView.getChildCount() - 1;
        if (position < firstPosition || position > lastPosition) {
            return listView.getAdapter().getView(position, null, listView);
        }
        return listView.getChildAt(position - firstPosition);
    }
}
