/*
 * Gives every item of a RecyclerView a fixed left gap of headerSpacing and a fixed right gap of
 * spacing. The item's position is not checked, so the first item gets the same offsets as all the
 * others.
 */
package com.zenravel.plugin.richui.rich_ui.legacy.slider.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration{
    private int spacing;
    private int headerSpacing;


    public HorizontalSpacingDecoration(final int leftAndRightSpacing,final int headerSpacing) {
        this.spacing = leftAndRightSpacing;
        this.headerSpacing = headerSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.right = spacing;
            outRect.left = headerSpacing;

    }

}
