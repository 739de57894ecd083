/*
 * Refreshes a blank page's child elements whenever either cart footer line-items context path
 * changes. Other paths get only the base class handling.
 */
package com.zenravel.application.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;

public class P5OrderDetailModule extends BlankPageController<RelativeLayout> {
    public P5OrderDetailModule(IMobyActivity _mobyActivity, BlankPageModuleVo params, MobyController.PageLayoutManager<RelativeLayout> base_manager) {
        // The base_manager argument is ignored: a new RelativeLayoutPageManager is always passed
        // to the superclass.
        super(_mobyActivity, params, new MobyController.RelativeLayoutPageManager());
    }

    @Override
    public void receiveContextUpdatedNotification(String _path) {
        super.receiveContextUpdatedNotification(_path);
        if (_path.equals("/context/sorted_cart_footer_line_items") || _path.equals("/context/cart_footer_line_items")) {
            refreshChildElements();
        }
    }
}
