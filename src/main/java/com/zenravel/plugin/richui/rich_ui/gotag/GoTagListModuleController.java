/*
 * Lists child items with a Flexbox layout manager in the row direction instead of a linear or grid
 * one, and lets the module's scrollable flag turn scrolling on or off.
 */
package com.zenravel.plugin.richui.rich_ui.gotag;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.ChildListController;

public class GoTagListModuleController <T extends ViewGroup> extends ChildListController<T> {

    public GoTagListModuleController(IMobyActivity pActivity, ListModuleVo pModule, MobyController.PageLayoutManager<T> pPageManager) {
        super(pActivity, pModule, pPageManager);
    }

    @Override
    protected RecyclerView.LayoutManager loadLayoutManager() {
        // Both scroll checks read getGridModuleVo().isScrollable() on every call rather than once
        // here, so the flag's current value decides: when it is false neither axis scrolls, and
        // when it is true Flexbox's own answer is kept.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                if (getGridModuleVo().isScrollable()) {
                    return super.canScrollHorizontally();
                } else {
                    return false;
                }

            }

            @Override
            public boolean canScrollVertically() {
                if (getGridModuleVo().isScrollable()) {
                    return super.canScrollVertically();
                } else {
                    return false;
                }
            }
        };

        layoutManager.setFlexDirection(FlexDirection.ROW);
        return layoutManager;
    }
}
