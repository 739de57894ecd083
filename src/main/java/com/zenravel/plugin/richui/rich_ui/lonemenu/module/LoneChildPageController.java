/*
 * Child page controller bound to one Menu, which it keeps so callers can look it up later. When
 * the module is scrollable, it moves its element container into a ScrollView that fills the base
 * view.
 */
package com.zenravel.plugin.richui.rich_ui.lonemenu.module;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.ChildController;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;

public class LoneChildPageController<T extends ViewGroup> extends ChildController<T>
{
        private final Menu mMenu;

    public LoneChildPageController(IMobyActivity activity, BlankPageModuleVo vo,
                                    MobyController.PageLayoutManager<T> layoutManager,Menu menu)
        {
        super(activity, vo, layoutManager);
        mMenu = menu;
        if(vo.isScrollable()){
            ((ViewGroup)getElementContainer().getParent()).removeView(getElementContainer());
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.addView(getElementContainer());
            getBaseView().addView(scrollView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        }
    }

    public Menu getMenu() {
        return mMenu;
    }

        @Override
        public boolean draw()
        {
            // Adds nothing to the inherited drawing and returns its result unchanged.
            boolean res = super.draw();
            return res;
        }

}
