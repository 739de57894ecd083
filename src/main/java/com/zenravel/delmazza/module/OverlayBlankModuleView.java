/*
 * Blank page whose element tagged OVERLAY is stretched to the full container height after drawing.
 * The constructor makes the module definition non-scrollable. The base resizing of stretchable
 * elements is switched off, so only draw sets the overlay's size.
 */
package com.zenravel.delmazza.module;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.element.RectElementView;

import java.util.List;

public class OverlayBlankModuleView extends BlankPageController<RelativeLayout> {
    private static final String TAG = "OverlayBlankModule";
    public OverlayBlankModuleView(IMobyActivity mobyContext, BlankPageModuleVo blankPageModuleVo, PageLayoutManager pageManager) {
        // The pageManager argument is ignored, and setScrollable(false) changes the module object
        // that was passed in.
        super(mobyContext, blankPageModuleVo, new RelativeLayoutPageManager());
        blankPageModuleVo.setScrollable(false);
    }

    @Override
    public boolean draw() {
        boolean res =  super.draw();
        if (res){
            List<ElementViewInterface> overlayViews = (List<ElementViewInterface>) this.findViewWithTag(this.getElementContainer(),"OVERLAY");
            // Only the first match is resized, and it must be a RectElementView; with no match the
            // layout is left unchanged.
            if (overlayViews.size() > 0){
                ElementViewInterface overlayViewInterface = overlayViews.get(0);
                RectElementView overlay = (RectElementView) overlayViewInterface;
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) overlay.getLayoutParams();
                // Width and margins keep the values the page manager produced; only the height
                // changes.
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                overlay.setLayoutParams(params);
            }
        }
        return res;
    }

    @Override
    protected void resizeStretchableElements(ViewGroup elementContainer) {
    }
}
