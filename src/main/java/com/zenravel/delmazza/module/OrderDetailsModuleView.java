/*
 * Order details grid whose drawing waits until a separate footer module has been loaded. draw asks
 * the module factory for the footer module's definition and builds a GridController from it when
 * it is a list module. It then runs the base draw in both the success and the error path.
 * getFooterModuleView exposes that footer controller, which stays null until the callback has run,
 * or for good when the definition is not a list module.
 */
package com.zenravel.delmazza.module;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.services.generator.connect.IModuleFactory;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;

public class OrderDetailsModuleView extends StretchableGridModuleView {
    private static final String TAG = OrderDetailsModuleView.class.getName();
    private static final String FOOTER_MODULE_ID = "ad2e5209-2280-42c5-a70c-65ee2dfb0984";
    private GridController mFooterModuleView;

    public OrderDetailsModuleView(IMobyActivity mobyContext, ListModuleVo gridModuleVo, PageLayoutManager pageManager) {
        super(mobyContext, gridModuleVo, pageManager);
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entities) {
        // Entities that arrive before the deferred base draw has created the recycler view are
        // dropped, not queued.
        if (mRecyclerView == null) return;
        super.updateViewWithEntities(entities);
    }

    @Override
    public boolean draw() {

        IModuleFactory moduleFactory = (IModuleFactory) getMobyContext().getResolverCustomClass().getCustomObject("MBVCoreUi", "modulefactory");

        // The real draw runs asynchronously once the footer module is loaded (or failed to load)
        moduleFactory.getBodyModuleVo(getMobyContext(), FOOTER_MODULE_ID, new IModuleFactory.ModuleVoListener() {

            @Override
            public void receiveModule(ModuleVo moduleVo) {
                if(moduleVo instanceof ListModuleVo){
                    mFooterModuleView = new GridController(getMobyContext(), (ListModuleVo) moduleVo, new RelativeLayoutPageManager());
                }

                // The base draw runs after mFooterModuleView is set, so the footer is already
                // available while drawing.
                OrderDetailsModuleView.super.draw();

            }

            @Override
            public void receiveError(Exception e) {
                Log.e(TAG, "receiveError: " + e.getMessage());

                OrderDetailsModuleView.super.draw();
            }
        });


        // Returns false at once because the base draw has not run yet; the caller never learns its
        // later result.
        return false;
    }


    public GridController getFooterModuleView() {
        return mFooterModuleView;
    }
}
