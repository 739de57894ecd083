/*
 * Controller for the view a body module shows when it has no entity; it behaves as a blank page
 * and can be linked back to the body controller that owns it.
 */
package com.zenravel.client.android.mobyk.view.module.submodule;

import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.submodules.EmptyModuleVo;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.BodyController;

/**
 * Controller of the view shown in a body module when it has no entity.
 */
public class EmptyController<T extends ViewGroup> extends BlankPageController<T> {

    /**
     * Null until setParentBodyModule is called; the constructor does not set it.
     */
    protected BodyController<?> parentBodyModule;

    public EmptyController(IMobyActivity activity, EmptyModuleVo moduleVo, PageLayoutManager<T> pageManager) {
        super(activity, moduleVo, pageManager);
    }

    public void setParentBodyModule(BodyController<?> parentBodyModule) {
        this.parentBodyModule = parentBodyModule;
    }
}
