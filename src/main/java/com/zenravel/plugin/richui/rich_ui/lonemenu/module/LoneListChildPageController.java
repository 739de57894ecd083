/*
 * List page controller tied to one Menu. Each refreshDisplay first puts the menu's entities into
 * the provider and its parameters into the controller, then lets the parent redraw from that data.
 */
package com.zenravel.plugin.richui.rich_ui.lonemenu.module;

import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.ChildListController;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;

/**
 * Controller for list page for a [Menu] entity. On refresh, fills the
 * provider and the parameters from the [Menu] data.
 */
public class LoneListChildPageController<T extends ViewGroup> extends ChildListController<T>
{
        private final Menu mMenu;

    public LoneListChildPageController(IMobyActivity activity, ListModuleVo moduleVo,
                                    MobyController.PageLayoutManager<T> layoutManager,Menu menu){
        super(activity, moduleVo, layoutManager);
        // The menu may be null, in which case refreshDisplay only runs the parent's refresh.
        mMenu = menu;
    }

    public Menu getMenu() {
        return mMenu;
    }

        @Override
        public void refreshDisplay() {
            if(mMenu != null) {
                try {
                    // If getting the entities fails, the outer catch also skips the parameters. A
                    // failure on one parameter stops the rest. super.refreshDisplay runs in every
                    // case.
                    putInProvider(mMenu.getEntities(getMobyContext()));
                    try {
                        for(String paramName : mMenu.getParameters().keySet()){
                            putInParameter(paramName, mMenu.getParameters().get(paramName));
                        }
                    } catch (ContextOperationException e) {
                        e.printStackTrace();
                    }
                } catch (ContextOperationException e) {
                    e.printStackTrace();
                }
            }
            super.refreshDisplay();
        }
}
