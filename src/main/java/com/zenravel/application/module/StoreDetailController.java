/*
 * Builds a blank-page controller with its own relative layout manager that changes how two element
 * tags stack. Elements tagged BULLET_POINT lose the BELOW rule in their generated params and never
 * get below-rules added. An element tagged ADDRESS_PIN also gets no below-rules when the view it
 * would sit under has one fixed uid. All other elements are laid out exactly as the parent
 * relative-layout manager does it.
 */
package com.zenravel.application.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;

public class StoreDetailController extends BlankPageController<RelativeLayout> {

    public StoreDetailController(IMobyActivity context, BlankPageModuleVo moduleVo, MobyController.PageLayoutManager<?> pageManager) {

        super(context, moduleVo, new MobyController.RelativeLayoutPageManager() {
            @Override
            public RelativeLayout.LayoutParams generateLayoutParams(Context context, ModuleVo moduleVo, ElementVo elementVo) {
                RelativeLayout.LayoutParams layoutParams = super.generateLayoutParams(context, moduleVo, elementVo);
                // Removing BELOW keeps a bullet point out of the top-to-bottom stacking that the
                // parent params set up, while its other RelativeLayout rules stay as the parent
                // built them.
                if (elementVo.getTags().contains("BULLET_POINT")) {
                    layoutParams.removeRule(RelativeLayout.BELOW);
                }
                return layoutParams;

            }

            @Override
            public void addRulesBelowTo(ViewGroup.LayoutParams layoutParams, ElementVo elementVo, View element, int elementBelowId) {

                // Starts true for every element not tagged BULLET_POINT; the check below can only
                // turn it false, never back to true.
                boolean addend_between = !elementVo.getTags().contains("BULLET_POINT");
                if (elementVo.getTags().contains("ADDRESS_PIN") &&
                        (((ElementViewInterface) element).getElementVo().getUid().equals("34394D5B-7ABA-0F34-51A1-1DFED146CF2A"))) {
                    addend_between = false;
                }

                if (addend_between) {
                    super.addRulesBelowTo(layoutParams, elementVo, element, elementBelowId);
                }
            }
        });
    }
}
