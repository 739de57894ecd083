/*
 * Defines an asynchronous contract for loading module data: a loader fetches a named module, a
 * body module or the footer module for a context. It reports the result through the listener,
 * either success with a ModuleVo or failed with the Throwable.
 */
package com.zenravel.core.ui;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;

/**
 * interface de chargement des données pour un module.
 */

public interface ILoaderModuleTask {

    void loadModule(IMobyContext iMobyContext, String moduleName, ILoaderModuleTaskListener listener);

    void loadBodyModule(IMobyContext iMobyContext, String moduleName, ILoaderModuleTaskListener listener);

    /**
     * Takes no module name, unlike the other two loaders.
     */
    void loadFooterModule(IMobyContext iMobyContext, ILoaderModuleTaskListener listener);

    interface ILoaderModuleTaskListener {

        void success(ModuleVo moduleVo);

        void failed(Throwable throwable);
    }

}
