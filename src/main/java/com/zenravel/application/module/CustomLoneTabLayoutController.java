/*
 * A tab layout controller that colours the selected-tab indicator with the app's tint colour. draw
 * runs the base drawing first, and only when that reports success does it set the indicator to
 * OverrideData.tintColor. This way the tab layout is touched only after a successful draw, and the
 * base result is returned unchanged. updateContentOfView only delegates to the base.
 */
package com.zenravel.application.module;

import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.enums.ContentSource;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.delmazza.OverrideData;
import com.zenravel.plugin.richui.rich_ui.lonemenu.module.LoneTabLayoutController;

public class CustomLoneTabLayoutController extends LoneTabLayoutController {
    public CustomLoneTabLayoutController(IMobyActivity mobyActivity, ListModuleVo moduleVo, MobyController.PageLayoutManager pageLayoutManager) {
        super(mobyActivity, moduleVo, pageLayoutManager);
    }


    @Override
    public void updateContentOfView(ViewGroup contentView, IEntity entity, ContentSource contentSource) {
        super.updateContentOfView(contentView, entity, contentSource);
    }
    @Override
    public boolean draw() {
        boolean result = super.draw();
        if (result) {
            getTabLayout().setSelectedTabIndicatorColor( OverrideData.tintColor);
        }
        return result;
    }

}
