/*
 * Shows a quantity-selection popup built from the body module resolved by MODULE_UID. execute
 * stores the activity that showAlert needs, so it must run first. On successful resolution the
 * module's controller is passed to a QuantityPopupFragment together with the key params_quantity
 * and CUSTOM_EVENT. No listener is registered, so this class never calls actionSucceeded or
 * actionFailed itself.
 */
package com.zenravel.delmazza.command;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.core.controller.instruction.routing.AlertCommand;
import com.zenravel.old_popup.popup.fragment.QuantityPopupFragment;

public class ShowPopupQuantityCommand extends AlertCommand {

    private static final String TAG = ShowPopupQuantityCommand.class.getName();
    /**
     * Set by execute and read in showAlert; it stays null, or keeps an earlier value, when the
     * context is not an IMobyActivity.
     */
    private IMobyActivity mActivity;

    private static final String MODULE_UID = "0a8e4f34-949d-4b57-8c12-7eb3318be6c6";
    /**
     * Event name passed to QuantityPopupFragment along with the params_quantity key.
     */
    private static final String CUSTOM_EVENT = "customPopupQuantityValidated";

    @Override
    public void execute(IMobyContext imobyContext, Object object) {

        if(imobyContext instanceof IMobyActivity) {
            this.mActivity = (IMobyActivity) imobyContext;
        } else {
            Log.e(TAG, "execute: context not instanceof IMobyActivity ...");
        }

        super.execute(imobyContext, object);

    }

    /**
     * The title and button texts are not used, because the module defines the popup.
     */
    @Override
    protected void showAlert(Context context, String title, String okText, String cancelText, String messageInfo) {

        if(this.mActivity != null) {
            // Asynchronous lookup; if it fails, only a log line is written and no popup appears.
            mActivity.getResourcesResolver().getBodyModuleVo(this.mActivity, MODULE_UID, new IResourcesResolver.ResourcesResolverCallback<ModuleVo>() {

                @Override
                public void onSuccess(ModuleVo moduleVo) {
                    // The cast to MobyKActivity is needed to reach the module factory that builds
                    // the controller.
                    final BodyController bodyControllerParent = ((MobyKActivity)mActivity).getModuleFactory().buildBodyModule(mActivity,(BodyModuleVo) moduleVo);

                    final QuantityPopupFragment popupFragment  = (QuantityPopupFragment) Fragment.instantiate(context, QuantityPopupFragment.class.getName());
                    // Unlike the other popups, this one passes the activity rather than the
                    // context argument, and it registers no result listener here.
                    popupFragment.showPopup(mActivity, bodyControllerParent, "params_quantity", CUSTOM_EVENT);
                }

                @Override
                public void onFailed(Throwable throwable) {
                    Log.e(TAG, "onFailed: " + throwable.getLocalizedMessage());
                }
            });

        }else {
            Log.e(TAG, "showAlert: this.mActivity != null ...");
        }

    }

}
