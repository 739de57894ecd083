/*
 * Declares how header, body and footer modules are obtained for an activity. The first four
 * methods return nothing and hand their result or failure to a listener instead. Module lookups
 * take a module name string, except the footer, which takes none. buildBodyModule returns a
 * controller directly from a body value object that has already been obtained.
 */
package com.zenravel.client.android.mobyk.services.generator.connect;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.MobyController;

public interface IModuleFactory {

    public interface ModuleListener {
        void receiveModule(MobyController result);

        void receiveError(Exception e);
    }

    /**
     * Same callbacks as ModuleListener, but carrying the unbuilt value object rather than a built
     * controller.
     */
    public interface ModuleVoListener {
        void receiveModule(ModuleVo result);

        void receiveError(Exception e);
    }


    void getHeaderModule(IMobyActivity iMobyActivity, String module, ModuleListener moduleListener);
    void getBodyModule(IMobyActivity iMobyActivity, String module, ModuleListener moduleListener);
    /**
     * Counterpart of getBodyModule that delivers the value object, which can later be passed to
     * buildBodyModule.
     */
    void getBodyModuleVo(IMobyActivity iMobyActivity, String module, ModuleVoListener moduleListener);
    void getFooterModule(IMobyActivity iMobyActivity, ModuleListener moduleListener);
    BodyController buildBodyModule(IMobyActivity activity, BodyModuleVo module);
}
