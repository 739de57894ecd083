/*
 * Shows a restaurant-selection popup built from the body module resolved by MODULE_UID and hosted
 * in a ValidPopupFragment. execute stores the activity that showAlert requires, so it must run
 * first. The popup's success and failure map directly onto actionSucceeded and actionFailed. If
 * module resolution fails, only a log line is written and no result is reported.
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
import com.zenravel.old_popup.popup.fragment.ValidPopupFragment;

public class ShowSelectRestoPopupCommand extends AlertCommand {

    private static final String TAG = ShowPopupQuantityCommand.class.getName();
    /**
     * Shared by execute and showAlert; it is null until execute receives an IMobyActivity.
     */
    private IMobyActivity mActivity;

    /**
     * Identifier of the body module that fills the selection popup.
     */
    private static final String MODULE_UID = "4164680f-302d-47de-aebd-2db12801160a";
    private static final String CUSTOM_EVENT = "customPopupSelectResto";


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
     * None of the alert strings is read, because the module provides all of the content.
     */
    @Override
    protected void showAlert(Context context, String title, String okText, String cancelText, String messageInfo) {

        if(this.mActivity != null) {
            // Asynchronous resolution: everything after this point happens in the callback,
            // possibly after showAlert has returned.
            mActivity.getResourcesResolver().getBodyModuleVo(this.mActivity, MODULE_UID, new IResourcesResolver.ResourcesResolverCallback<ModuleVo>() {

                @Override
                public void onSuccess(ModuleVo moduleVo) {
                    // The stored activity must be a MobyKActivity for this cast to its module
                    // factory to succeed.
                    final BodyController bodyControllerParent = ((MobyKActivity)mActivity).getModuleFactory().buildBodyModule(mActivity,(BodyModuleVo) moduleVo);

                    // Fragment.instantiate creates ValidPopupFragment reflectively, so it needs a
                    // public no-argument constructor.
                    final ValidPopupFragment popupFragment  = (ValidPopupFragment) Fragment.instantiate(context, ValidPopupFragment.class.getName());

                    // trigger listener for bind the result
                    popupFragment.setmListener( new ValidPopupFragment.PopupListener() {

                        @Override
                        public void success() {
                            // Confirmation reports success directly, without pressing any module
                            // button.
                            actionSucceeded();

                        }

                        @Override
                        public void failure() {
                            // Dismissal reports failure with an empty message and code 0.
                            actionFailed("", 0);
                        }
                    });

                    // The controller is not drawn explicitly after being shown, unlike the coupon
                    // and home promo popups.
                    popupFragment.showPopup(context, bodyControllerParent);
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
