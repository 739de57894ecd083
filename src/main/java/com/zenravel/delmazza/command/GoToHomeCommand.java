/*
 * Command that returns the app to its default footer entry. When the activity's footer is a
 * CustomFooterModuleView, it trims the navigation history on both sides of selecting the default
 * index. It then reports an OK error_state in the params and finishes.
 */
package com.zenravel.delmazza.command;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.view.module.header.IFooterController;
import com.zenravel.delmazza.module.CustomFooterModuleView;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.Collections;
import java.util.Map;

public class GoToHomeCommand extends SimpleCommand {

    @Override
    public void execute(IMobyContext context, Object params) {
        super.execute(context, params);

        // The context is cast unchecked, so any context that is not an IMobyActivity throws
        // ClassCastException here.
        IMobyActivity mobyActivity = (IMobyActivity) context;

        // on va vers le module defini (home de preference)
        IFooterController footerModule = mobyActivity.getActualFooterModule();
        if(footerModule instanceof CustomFooterModuleView) {
            CustomFooterModuleView customFooterModuleView = (CustomFooterModuleView) footerModule;

            // History is cleared before and after the footer switch, with the arguments 2 and 7
            // passed as given to clearAllItemsInHistory.
            mobyActivity.getModuleLoader().getHistory().clearAllItemsInHistory(2);
            customFooterModuleView.selectDefaultIndex();
            mobyActivity.getModuleLoader().getHistory().clearAllItemsInHistory(7);
        }
        ((Map<String, Object>) params).put("PARAM_EVENTS", Collections.singletonMap("error_state", ResponseVo.STATE_OK));
        finished();

    }
}
