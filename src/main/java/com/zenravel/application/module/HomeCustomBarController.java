/*
 * Custom bar controller for a sub-header module. Its RelativeLayout page manager pushes elements
 * tagged SHIPPING_COMPONENT further right when the application mode is MODE_MARKET. Params come
 * from the base manager first, and the extra offset is added on top.
 */
package com.zenravel.application.module;

import android.content.Context;
import android.widget.RelativeLayout;

import com.zenravel.application.context.ApplicationModeContext;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.modules.submodules.SubHeaderModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.submodule.CustomBarController;

public class HomeCustomBarController extends CustomBarController<RelativeLayout>
{
  public HomeCustomBarController(final IMobyActivity mobyContext, SubHeaderModuleVo subHeaderModuleVo, MobyController.PageLayoutManager<?> pageLayoutManager)
  {
    super(mobyContext, subHeaderModuleVo, new MobyController.RelativeLayoutPageManager()
    {
      @Override
      public RelativeLayout.LayoutParams generateLayoutParams(Context context, ModuleVo moduleVo, ElementVo elementVo)
      {

        RelativeLayout.LayoutParams layoutParams = super.generateLayoutParams(context, moduleVo, elementVo);

        // The tag check short-circuits, so the mode is read from a new ApplicationModeContext only
        // for tagged elements. It is read again each time their params are generated.
        if(elementVo.getTags().contains("SHIPPING_COMPONENT")
        && new ApplicationModeContext().get(mobyContext)==ApplicationModeContext.MODE_MARKET) {
          // The += keeps the margin the base manager computed and adds the 28-unit offset scaled
          // by SizeUtils.getOptimalHeight. For example, a base of 10 px becomes 10 px plus that
          // scaled value.
          layoutParams.leftMargin += SizeUtils.getOptimalHeight(context, 28);
        }
        return layoutParams;
      }

    });
  }
}
