/*
 * Shows the home promo popup built from the body module resolved by MODULE_UID and hosted in an
 * AppRestaurantPopupFragment. execute stores the activity, and showAlert depends on it, so execute
 * must come first. Confirming the popup presses the module's create-account button and reports
 * success; dismissing it reports failure. If module resolution fails, only a log line is written.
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
import com.zenravel.client.android.mobyk.view.element.ButtonElementView;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.core.controller.instruction.routing.AlertCommand;
import com.zenravel.delmazza.fragment.AppRestaurantPopupFragment;
import com.zenravel.old_popup.popup.fragment.ValidPopupFragment;

import java.util.List;

public class ShowHomePromoPopupCommand extends AlertCommand {

    private static final String TAG = ShowHomePromoPopupCommand.class.getName();
    /**
     * Shared by execute and showAlert; it is null until an IMobyActivity context is seen.
     */
    private IMobyActivity mActivity;

    /**
     * Identifier of the body module that supplies the promo content.
     */
    private static final String MODULE_UID = "1920a3a5-0654-4fae-85f9-f7fc465928c8";

    private static final String CLOSE_BTN_ID = "D7B28786-FF53-2BBD-3737-5CBF45E6C3C1";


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
     * The alert strings are ignored, because all of the popup's content comes from the module.
     */
    @Override
    protected void showAlert(Context context, String s, String s1, String s2, String s3) {

        if(this.mActivity != null) {
            // Asynchronous resolution: the popup exists only if onSuccess runs, and onFailed
            // leaves the command without a result.
            mActivity.getResourcesResolver().getBodyModuleVo(this.mActivity, MODULE_UID, new IResourcesResolver.ResourcesResolverCallback<ModuleVo>() {

                @Override
                public void onSuccess(ModuleVo moduleVo) {
                    // Needs a MobyKActivity to reach the module factory that turns the module
                    // description into a controller.
                    final BodyController bodyControllerParent = ((MobyKActivity)mActivity).getModuleFactory().buildBodyModule(mActivity,(BodyModuleVo) moduleVo);

                    // Fragment.instantiate builds the fragment reflectively, so it needs a public
                    // no-argument constructor.
                    final AppRestaurantPopupFragment popupFragment  = (AppRestaurantPopupFragment) Fragment.instantiate(context, AppRestaurantPopupFragment.class.getName());
                    // trigger listener for bind the result
                    popupFragment.setmListener( new ValidPopupFragment.PopupListener() {

                        @Override
                        public void success() {
                            // Only the first CREATE_ACCOUNT_BTN match is pressed; with no match,
                            // success reports nothing at all.
                            List buttons = bodyControllerParent.findViewWithTag(bodyControllerParent.getElementContainer(), "CREATE_ACCOUNT_BTN");
                            if(buttons != null && buttons.size() > 0) {
                                ((ButtonElementView)buttons.get(0)).selectButton();
                                actionSucceeded();
                            }
                        }

                        @Override
                        public void failure() {
                            // Dismissal reports failure with an empty message and code 0.
                            actionFailed("", 0);
                        }
                    });

                    popupFragment.showPopup(context, bodyControllerParent);
                    // The controller is drawn after being handed to the popup fragment.
                    bodyControllerParent.draw();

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
