/*
 * Contract for loading module descriptions: a module by id, a body module by id, and the footer
 * module, which needs no id. Each method reports a ModuleVo through success, or an error through
 * failed.
 */
package com.zenravel.core.data.task;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;

public interface ILoaderModuleTask {

    public interface ILoaderModuleTaskListener {

        void success(ModuleVo moduleVo);

        void failed(Throwable e);
    }

    public void loadModule(IMobyContext context, String moduleId, ILoaderModuleTaskListener listener);

    public void loadBodyModule(IMobyContext context, String moduleId, ILoaderModuleTaskListener listener);

    public void loadFooterModule(IMobyContext context, ILoaderModuleTaskListener listener);
}
