/*
 * A RecyclerView that expands a collapsed app bar again when the user scrolls sharply upward while
 * the list shows its first item. It requires a LinearLayoutManager, which setLayoutManager
 * enforces. It also needs an AppBarLayout and a Toolbar set through the setters before such a
 * scroll, since the collapse check reads both.
 */
package com.zenravel.plugin.richui.rich_ui.collapse;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class ScrollRecyclerView extends RecyclerView {
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




    @Override
    public void onScrolled(int dx, int dy) {




        // Acts only when item 0 is visible and one scroll step moved more than 100 px upward, for
        // example dy = -150; the expand is animated.
        if (((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() == 0) {
            if (dy < -100) { // -100 is kind of a sensitivity threshold
                if (isAppBarCollapsed()) {
                    setExpanded(true);
                }
            }
        }

        super.onScrolled(dx, dy);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // onScrolled casts the manager to LinearLayoutManager, so any other type is rejected here.
        if (!(layout instanceof LinearLayoutManager))
            throw new IllegalArgumentException(layout.toString() + " must be of type LinearLayoutManager");

        super.setLayoutManager(layout);
    }

    public void setAppBarLayout(AppBarLayout layout) {
        this.appBarLayout = layout;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    private boolean isAppBarCollapsed() {
        // Collapsed means the app bar's bottom edge, cast to int, sits exactly at the toolbar
        // height, so that only the toolbar remains visible.
        return (int) (appBarLayout.getY() + appBarLayout.getHeight()) == toolbar.getHeight();
    }

    private void setExpanded(boolean expanded) {

            appBarLayout.setExpanded(expanded, true);

    }
}
