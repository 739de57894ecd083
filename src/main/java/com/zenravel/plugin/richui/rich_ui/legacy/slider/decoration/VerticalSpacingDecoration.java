/*
 * Gives every item of a RecyclerView headerSpacing above it and spacing below it. The position is
 * ignored, so the header gap repeats on each item rather than appearing only once at the top.
 */
package com.zenravel.plugin.richui.rich_ui.legacy.slider.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpacingDecoration extends RecyclerView.ItemDecoration{
    private int spacing;
    private int headerSpacing;


    public VerticalSpacingDecoration(final int bottomSpacing,final int headerSpacing) {
        this.spacing = bottomSpacing;
        this.headerSpacing = headerSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = headerSpacing;
        outRect.bottom = spacing;

    }

}
