/*
 * Creates and draws a child module controller from a module name, adjusting the module's value
 * object before the component factory sees it.
 */
package com.zenravel.delmazza.utils;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;

public class ComponentsUtils {

    public static MobyController<?> generateModule(IMobyActivity mActivity, String moduleName){
        ModuleVo moduleVo = mActivity.getResourcesResolver().getBodyModuleVo(mActivity,moduleName);
        moduleVo.setIsChildModule(true);
        //We remove the SAFE_AREA_BOTTOM tag from the child module
        moduleVo.getTags().remove("$SAFE_AREA_BOTTOM");
        // Built after the child flag is set and the tag removed, so the factory works from the
        // adjusted value object; it is drawn before being returned.
        MobyController<?> subModule = ComponentFactory.getInstance().getChildController(mActivity, moduleVo);
        subModule.draw();

        return subModule;
    }
}
