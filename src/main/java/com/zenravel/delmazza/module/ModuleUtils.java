/*
 * Static helpers that turn a module uid into a body module controller. getController and
 * getGridController ask the module factory registered under MBVCoreUi/modulefactory for the
 * module. They hand it back through a callback after giving it the activity's body context.
 * getChildController instead builds a controller at once from a locally loaded module marked as a
 * child.
 */
package com.zenravel.delmazza.module;

import android.util.Log;

import com.zenravel.application.module.IGridModuleListener;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.factory.IComponentFactory;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.services.generator.connect.IModuleFactory;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.data.task.impl.local.LocalLoaderModuleTask;
import com.zenravel.core.ui.view.module.GridController;

public class ModuleUtils {
    public static void getController(final String uid, final IMobyActivity mobyContext, final IModuleListener callback){
        // The resolved object is cast to IModuleFactory, so these lookup keys must match how the
        // factory was registered.
        IModuleFactory moduleFactory = (IModuleFactory) mobyContext.getResolverCustomClass().getCustomObject("MBVCoreUi", "modulefactory");
        moduleFactory.getBodyModule(mobyContext, uid, new IModuleFactory.ModuleListener() {
            @Override
            public void receiveModule(MobyController module) {
                module.getUid();
                // The body context is attached before the callback receives the module.
                module.setViewContext(mobyContext.getBodyContext());

                callback.receiveModule(module);
            }

            @Override
            public void receiveError(Exception e) {
                // On error only a log entry is written; the caller's callback receives nothing.
                Log.e("Utils", "receiveError: getBodyModule : "+e.getMessage());
            }
        });
    }

    public static MobyController getChildController(String uid, IMobyActivity context){
        LocalLoaderModuleTask loaderModuleTask = new LocalLoaderModuleTask();
        // Loads on the calling thread and returns the controller directly, with no callback.
        BodyModuleVo module = loaderModuleTask.loadBodyModule(context, uid);
        // The child flag is set before the factory builds the controller, so the factory sees it.
        module.setIsChildModule(true);
        IComponentFactory factory = ComponentFactory.getInstance();
        MobyController controller = factory.getChildController(context, module);
        return controller;
    }


    public static void getGridController(final String uid, final IMobyActivity mobyContext, final IGridModuleListener callback){
        IModuleFactory moduleFactory = (IModuleFactory) mobyContext.getResolverCustomClass().getCustomObject("MBVCoreUi", "modulefactory");
        moduleFactory.getBodyModule(mobyContext, uid, new IModuleFactory.ModuleListener() {
            @Override
            public void receiveModule(MobyController module) {
                module.getUid();
                module.setViewContext(mobyContext.getBodyContext());

                // A module that is not a GridController is dropped with no log entry and no
                // callback.
                if (module instanceof GridController){
                    GridController controller = (GridController)module;
                    callback.receiveModule(controller);
                }
            }

            @Override
            public void receiveError(Exception e) {
                Log.e("Utils", "receiveError: getBodyModule : "+e.getMessage());
            }
        });
    }
}
