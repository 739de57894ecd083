/*
 * Shows a first-order discount popup once, to a user who is not logged in and whose shared context
 * has no "is_first_time_app_opened" value. execute checks that flag and writes it. It then chains
 * two asynchronous lookups: the launch discount id from the local database manager, then the
 * discount detail from the commerce center. An active discount is stored in the context under
 * "first_order_discount", and showAlert builds a body module and hosts it in a popup fragment. A
 * set flag, a logged-in user or an inactive discount ends in plain success, and lookup failures
 * are forwarded to the listener.
 */
package com.zenravel.application.command;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zenravel.application.base.command.AbstractLoadFirstDiscountIfNeedCommand;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.client.android.mobyk.view.element.ButtonElementView;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.delmazza.command.ShowHomePromoPopupCommand;
import com.zenravel.delmazza.fragment.AppRestaurantPopupFragment;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.old_popup.popup.fragment.ValidPopupFragment;

import java.util.List;
import java.util.Map;

public class LoadFirstDiscountIfNeedCommand extends AbstractLoadFirstDiscountIfNeedCommand {

    /**
     * Holds the current activity, captured in execute, so that showAlert can resolve resources and
     * build modules when it runs later from a callback. It stays null when execute takes the
     * early-success branch.
     */
    private IMobyActivity mActivity;
    private static final String TAG = ShowHomePromoPopupCommand.class.getName();
    private static final String MODULE_UID = "1920a3a5-0654-4fae-85f9-f7fc465928c8";
    private static final String CLOSE_BTN_ID = "D7B28786-FF53-2BBD-3737-5CBF45E6C3C1";


    @Override
    public void execute(final IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        try {
            // Only an absent flag counts as a first launch. Once the flag is written below, its
            // value false is non-null, so later runs go to plain success. The cast requires the
            // context to be a MobyKActivity.
            if (ContextUtils.getValueInContext(iMobyContext.getContentAccessor(), "is_first_time_app_opened") == null && !((MobyKActivity)iMobyContext).getAuthenticateService().isLogged()) {
                mActivity = (IMobyActivity)getCurrentActivity(iMobyContext);
                // The flag is written before the asynchronous lookups start, so a lookup that
                // fails is not retried by a later execute on the same context.
                ContextUtils.putInContext(iMobyContext.getContentAccessor(), "is_first_time_app_opened", false);
                // The discount detail request is made only inside this success callback, because
                // it needs the id returned here.
                getLaunchDiscountId(new IDatabaseManager.ICallbackRequest<String>() {
                    public void success(String discountId) {
                        LoadFirstDiscountIfNeedCommand.this.getDiscountDetail(iMobyContext, discountId, new Center.Callback<Discount, FMException>() {
                            public void success(Discount discount) {
                                try {
                                    // Only a discount whose status is true is stored and shown. A
                                    // false status ends in success with nothing stored.
                                    if (discount.getStatus()) {
                                        // The discount is stored before showAlert runs, so it is
                                        // already in the context when the popup is built.
                                        ContextUtils.putInContext(iMobyContext.getContentAccessor(), "first_order_discount", discount);
                                        LoadFirstDiscountIfNeedCommand.this.showAlert(iMobyContext.getContext(), simpleInstructionListener);
                                    } else {
                                        simpleInstructionListener.receiveSuccess();
                                    }
                                } catch (ContextOperationException contextException) {
                                    contextException.printStackTrace();
                                    simpleInstructionListener.receiveFailure("", contextException.getLocalizedMessage(), contextException);
                                }
                            }

                            public void failure(FMException exception) {
                                simpleInstructionListener.receiveFailure(exception.getErrorCodeString(), exception.getLocalizedMessage(), exception);
                            }
                        });
                    }

                    public void failed(Throwable throwable) {
                        simpleInstructionListener.receiveFailure("", throwable.getLocalizedMessage(), throwable);
                    }
                });
            } else {
                simpleInstructionListener.receiveSuccess();
            }
        } catch (MobyKException mobyKException) {
            mobyKException.printStackTrace();
            simpleInstructionListener.receiveFailure("", mobyKException.getLocalizedMessage(), mobyKException);
        } catch (ContextOperationException contextException) {
            contextException.printStackTrace();
            simpleInstructionListener.receiveFailure("", contextException.getLocalizedMessage(), contextException);
        }

    }

    /**
     * Delegates to the shared database manager instance, whose callback receives either the id or
     * the error.
     */
    private void getLaunchDiscountId(IDatabaseManager.ICallbackRequest<String> callback) {
        DatabaseManager.getInstance().getLaunchDiscountId(callback);
    }

    /**
     * Delegates to the commerce center instance with the same context, id and callback.
     */
    private void getDiscountDetail(IMobyContext context, String launchDiscountId, Center.Callback<Discount, FMException> callback) {
        CommerceCenter.getInstance().getDiscountDetail(context, launchDiscountId, callback);
    }

    /**
     * Resolves the body module with the fixed module id, builds its controller and hosts it in a
     * popup fragment. The listener is notified from the popup's callbacks, not when this method
     * returns.
     */
    protected void showAlert(final Context context, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {


        // mActivity is null when execute did not reach the first-launch branch; that case is
        // reported as a failure below.
        if (this.mActivity != null) {
            this.mActivity.getResourcesResolver().getBodyModuleVo(this.mActivity, "1920a3a5-0654-4fae-85f9-f7fc465928c8", new IResourcesResolver.ResourcesResolverCallback<ModuleVo>() {
                public void onSuccess(ModuleVo module) {
                    // The casts assume the resolved ModuleVo is a BodyModuleVo and the stored
                    // activity is a MobyKActivity.
                    final BodyController bodyModuleView = ((MobyKActivity)LoadFirstDiscountIfNeedCommand.this.mActivity).getModuleFactory().buildBodyModule(LoadFirstDiscountIfNeedCommand.this.mActivity, (BodyModuleVo)module);
                    AppRestaurantPopupFragment adv = (AppRestaurantPopupFragment) Fragment.instantiate(context, AppRestaurantPopupFragment.class.getName());
                    adv.setmListener(new ValidPopupFragment.PopupListener() {
                        @Override
                        public void success() {
                        // The popup's success path looks for elements tagged CREATE_ACCOUNT_BTN
                        // inside the built module and selects the first match. Success is reported
                        // only when at least one match exists.
                        List list = bodyModuleView.findViewWithTag(bodyModuleView.getElementContainer(), "CREATE_ACCOUNT_BTN");
                        if (list != null && list.size() > 0) {
                            ((ButtonElementView)list.get(0)).selectButton();
                            simpleInstructionListener.receiveSuccess();
                        }
                    }

                        @Override
                        public void failure() {
                        // The popup's failure path is reported with code 0 and an empty message.
                        simpleInstructionListener.receiveFailure(0, "");
                    }
                });
                    // The popup listener is attached before the popup is shown. The module is
                    // drawn after it has been handed to the popup.
                    adv.showPopup(context, bodyModuleView);
                    bodyModuleView.draw();

                }

                // A failure to resolve the module is logged, then forwarded with code 0 and the
                // throwable.
                public void onFailed(Throwable throwable) {
                    Log.e(TAG, "onFailed: " + throwable.getLocalizedMessage());
                    simpleInstructionListener.receiveFailure(0, throwable.getLocalizedMessage(), throwable);
                }
            });
        } else {
            Log.e(TAG, "showAlert: this.mActivity != null ...");
            simpleInstructionListener.receiveFailure(0, "showAlert: this.mActivity != null ...");
        }

    }
}
