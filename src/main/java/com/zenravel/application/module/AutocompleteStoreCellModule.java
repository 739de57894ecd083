/*
 * A store cell in a grid that lays one element out to the right of another. The page manager
 * passed in is ignored and replaced by an anonymous relative-layout manager. That manager gives
 * the element with the first uid the fixed view id R.id.as_store_cell_label. It gives the element
 * with the second uid a RIGHT_OF rule pointing at that id, plus a small left margin.
 */
package com.zenravel.application.module;

import android.content.Context;
import android.widget.RelativeLayout;

import com.zenravel.application.R;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;

public class AutocompleteStoreCellModule extends GridController<RelativeLayout> {
    public AutocompleteStoreCellModule(IMobyActivity mobyActivity, ListModuleVo moduleVo, MobyController.PageLayoutManager<?> pageLayoutManager) {
        super(mobyActivity, moduleVo, new MobyController.RelativeLayoutPageManager() {

            // Every other element keeps the id chosen by the base manager. The fixed id exists so
            // that the RIGHT_OF rule below has a known view to anchor to.
            @Override
            public int getElementViewId(ElementVo elementVo) {
                if (elementVo.getUid().equals("576DC9BE-4BF8-2178-0E28-A0394738EFB8")) {
                    return R.id.as_store_cell_label;
                }
                return super.getElementViewId(elementVo);
            }


            @Override
            public RelativeLayout.LayoutParams generateLayoutParams(Context context, ModuleVo moduleVo, ElementVo elementVo) {
                // The base manager builds the params, and the cast assumes they are
                // RelativeLayout.LayoutParams. The left margin is 3 passed through
                // SizeUtils.getOptimalHeight, not 3 raw pixels.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) super.generateLayoutParams(context, moduleVo, elementVo);

                if(elementVo.getUid() .equals( "849F78C5-72A0-F31A-C6AC-275FB49EA553"))
                {
                    p.leftMargin= SizeUtils.getOptimalHeight(context, 3);
                    p.addRule(RelativeLayout.RIGHT_OF, R.id.as_store_cell_label);
                }

                return p;
            }
        });
    }


}
