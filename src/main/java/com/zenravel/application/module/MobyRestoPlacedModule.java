/*
 * Blank page controller that, after a successful draw, pins the rect and label elements tagged
 * MOBYRESTOLABEL to the bottom of the RelativeLayout with a scaled margin of 38. Once both are
 * found, it also pins the child element tagged SUPPORT_BUTTON to the bottom with a larger margin
 * of 71, so the button sits above them. The fields keep the found views between draws.
 */
package com.zenravel.application.module;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenravel.application.R;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.element.ChildElementView;
import com.zenravel.core.ui.view.element.LabelElementView;
import com.zenravel.core.ui.view.element.RectElementView;

import java.util.List;

public class MobyRestoPlacedModule extends BlankPageController<RelativeLayout> {

    /**
     * These fields are not reset at the start of draw, so views found in an earlier draw still
     * count in later ones.
     */
    RectElementView mobyrestoBackground;
    LabelElementView mobyrestoLabel;
    ChildElementView supportButtonChild;

    public MobyRestoPlacedModule(IMobyActivity theActivity, BlankPageModuleVo pModuleVo, MobyController.PageLayoutManager<RelativeLayout> pPageLayoutManager) {
        super(theActivity, pModuleVo, pPageLayoutManager);
    }

    @Override
    public boolean draw() {
        boolean result = super.draw();
        if (result) {
            List<ElementViewInterface> widgetList = findViewWithTag(getElementContainer(), "MOBYRESTOLABEL");
            List<ElementViewInterface> widgetList2 = findViewWithTag(getElementContainer(), "SUPPORT_BUTTON");
            // Each tagged view is checked against both types, so a view of either type is placed,
            // and the last match of each type is the one kept.
            for (ElementViewInterface widgetItem : widgetList) {
                if (widgetItem instanceof RectElementView) {
                    mobyrestoBackground = (RectElementView) widgetItem;
                    placeMobyResto(mobyrestoBackground);
                }
                if (widgetItem instanceof LabelElementView) {
                    mobyrestoLabel = (LabelElementView) widgetItem;
                    placeMobyResto(mobyrestoLabel);
                }
            }

            for (ElementViewInterface elementViewInterface : widgetList2) {
                if (elementViewInterface instanceof ChildElementView) {
                    supportButtonChild = (ChildElementView) elementViewInterface;
                    // The button is moved only when both a background and a label have been found,
                    // and the background receives R.id.mobyresto_background.
                    if (mobyrestoBackground != null && mobyrestoLabel != null) {
                        mobyrestoBackground.setId(R.id.mobyresto_background);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) supportButtonChild.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        // A margin of 71 against the 38 used for the label keeps the button
                        // stacked above the bottom-pinned label.
                        layoutParams.bottomMargin = SizeUtils.getOptimalHeight(getContext(), 71);
                    }
                }
            }
        }
        return result;
    }

    public void placeMobyResto(View pView) {
        if (pView != null) {
            // The cast assumes the view sits in a RelativeLayout, and null views are ignored.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = SizeUtils.getOptimalHeight(getContext(), 38);
        }
    }
}
