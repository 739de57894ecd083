/*
 * List module controller whose RelativeLayout page manager ties two elements with fixed uids
 * together. The first element gets the resource id R.id.tag_id, and the second is placed to the
 * right of that view. All other elements use the default RelativeLayoutPageManager ids and params.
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
import com.zenravel.plugin.richui.rich_ui.gotag.GoTagListModuleController;

public class GoTagModule extends GoTagListModuleController<RelativeLayout>
{
    public GoTagModule(IMobyActivity mobyContext, ListModuleVo listModuleVo, MobyController.PageLayoutManager<?> pageLayoutManager)
    {
        super(mobyContext, listModuleVo, new MobyController.RelativeLayoutPageManager()
        {
            @Override
            public int getElementViewId(ElementVo elementVo)
            {
                // Giving this uid a fixed resource id lets sibling layout rules point at it. Any
                // other element keeps the id the base manager assigns.
                if(elementVo.getUid().equals("7ADF29A6-DD35-D04D-E87E-879A66729E3B"))
                    return R.id.tag_id;
                return super.getElementViewId(elementVo);
            }



            @Override
            public RelativeLayout.LayoutParams generateLayoutParams(Context context, ModuleVo moduleVo, ElementVo elementVo)
            {
                RelativeLayout.LayoutParams params = super.generateLayoutParams(context, moduleVo, elementVo);
                // The RIGHT_OF rule only works if the element above got R.id.tag_id and sits in
                // the same RelativeLayout. RelativeLayout ignores an anchor it cannot find among
                // siblings.
                if(elementVo.getUid().equals("3C606601-F510-775F-091F-CB28B1B63E8B"))
                {
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.tag_id);
                    // The base left margin is replaced, not added to, so the gap beside the tag
                    // comes only from this value.
                    params.leftMargin = SizeUtils.getOptimalHeight(context, 0);
                }
                return params;
            }
        });
    }


}
