/*
 * Header controller that moves its elements below the status bar, adjusts some of its drawn views,
 * and shows a clear-cart button only while the cart page is in the body and the cart holds items.
 * The constructor installs a page manager that adds the status bar height to each element's top
 * margin, and getOptimalHeaderHeight adds the same height so the header grows to fit. draw caches
 * the back and clear-cart views by tag. updateWithBody then sets the button's state, first from a
 * cart refresh and, when that fails or yields no cart, from the cart saved on the device.
 */
package com.zenravel.delmazza.module;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.modules.HeaderModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.HeaderController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.delmazza.utils.ViewUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

public class CustomHeaderModuleView extends HeaderController<RelativeLayout> {
    public static final String BUTTON_CLEAR_CART_UID = "CBF076FD-749D-D452-10DC-5B77F79E7E7D";
    public static final String CART_MODULE_UID = "9604631a-bfe4-4f3f-b430-f4540f347dd3";
    public static final String SEP_UID = "0E150C1B-09C8-E3F8-0256-DB3BD4361829";
    private static final String TAG = CustomHeaderModuleView.class.getName();
    private View backButton;
    private View clearCartButton;


    /**
     * The pageManager argument is not used; the base class always receives the anonymous manager
     * built here.
     */
    public CustomHeaderModuleView(IMobyActivity mobyContext, HeaderModuleVo headerModuleVo, PageLayoutManager pageManager) {

        super(mobyContext, headerModuleVo, new RelativeLayoutPageManager() {

            @Override
            public RelativeLayout.LayoutParams generateLayoutParams(Context context, ModuleVo module, ElementVo element) {

                RelativeLayout.LayoutParams params = super.generateLayoutParams(context, module, element);

                // Shift every header element below the status bar
                params.topMargin += ViewUtils.getStatusBarHeight(context);

                return params;
            }

        });


    }

    @Override
    public boolean draw() {

        boolean result = super.draw();

        if (result) {
            // Both buttons stay null until a successful draw, and until then displayClearButton
            // only writes a log entry.
            backButton = ((RelativeLayout) getElementContainer()).findViewWithTag("back");
            clearCartButton = ((RelativeLayout) getElementContainer()).findViewWithTag(BUTTON_CLEAR_CART_UID);

            TextView mTitleTextView = (TextView) getElementContainer().findViewWithTag("title");
            if (mTitleTextView != null) {

                RelativeLayout.LayoutParams textViewLayoutParams = (RelativeLayout.LayoutParams) mTitleTextView.getLayoutParams();

                mTitleTextView.setLayoutParams(textViewLayoutParams);

                mTitleTextView.setAllCaps(true);
            }

            RelativeLayout containerView = ((RelativeLayout) getElementContainer());
            // Requires a view tagged SEP_UID. Its top margin is reset to 0 and it is pinned to the
            // container's bottom edge, so the status bar offset added to every element does not
            // move it.
            RelativeLayout.LayoutParams separatorLayoutParams = (RelativeLayout.LayoutParams) containerView.findViewWithTag(SEP_UID).getLayoutParams();
            separatorLayoutParams.topMargin = 0;
            separatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        }

        return result;
    }

    @Override
    public void updateWithBody(BodyController pBodyController, boolean clean) {

        // A body module tagged FORCE_BACK forces clean to true, whatever the caller passed.
        if (pBodyController.getBodyModule().getTags().contains("FORCE_BACK")) {
            clean = true;
        }

        // Runs before the base update. The button state may still change later, when the cart
        // refresh callback fires.
        showOrHideClearButtonIfNeed(pBodyController.getBodyModule());

        super.updateWithBody(pBodyController, clean);
    }


    /**
     * Fallback used when the refresh yields no cart or fails. The button shows only if the saved
     * cart has at least one item; otherwise it is hidden.
     */
    private void checkStoredCart() {
        Cart storedCart = Cart.getSavedCart(getContext());

        if(storedCart != null && storedCart.getCartItems() != null && storedCart.getCartItems().length > 0){
            showClearButton();
        }else {
            Log.e(TAG, "checkStoredCart: storedCart == null ...");
            hideClearButton();
        }
    }


    private void showClearButton() {
        displayClearButton(true);
    }

    private void hideClearButton() {
        displayClearButton(false);
    }

    /**
     * Disables the button as well as hiding it. INVISIBLE keeps its layout space, so neighbouring
     * header views do not shift.
     */
    private void displayClearButton(boolean state) {
        if (this.clearCartButton != null) {
            this.clearCartButton.setEnabled(state);
            if (state) {
                clearCartButton.setVisibility(View.VISIBLE);
            } else {
                clearCartButton.setVisibility(View.INVISIBLE);
            }
        } else {
            Log.e(TAG, "displayClearButton: this.clearCartButton == null ...");
        }
    }


    @Override
    public void receiveContextUpdatedNotification(String key) {

        super.receiveContextUpdatedNotification(key);


    }


    public void showOrHideClearButtonIfNeed(ModuleVo moduleVo) {

        // Uids are compared ignoring case, so the cart module uid matches in either letter case.
        // Any other body module hides the button.
        if(moduleVo.getUid().equalsIgnoreCase(CustomHeaderModuleView.CART_MODULE_UID)){

            CommerceCenter.getInstance().refreshCart(getMobyContext(), new Center.Callback<Cart, FMException>() {
                @Override
                public void success(Cart cart) {

                    if (null == cart) {
                        Log.e(TAG, "success: cart == null ...");
                        checkStoredCart();
                        return;
                    }

                    // A cart whose item array is null or empty hides the button; one item or more
                    // shows it.
                    if (cart.getCartItems() != null && cart.getCartItems().length > 0) {
                        showClearButton();
                    } else {
                        hideClearButton();
                    }
                }


                @Override
                public void failure(FMException error) {
                    Log.e(TAG, "failure: " + error.getLocalizedMessage());

                    checkStoredCart();

                }
            });


        }else{
            hideClearButton();
        }




    }

    @Override
    public Integer getOptimalHeaderHeight() {
        Integer superOptimalHeaderHeight = super.getOptimalHeaderHeight();
        // Keeps the header height in step with the status bar margin added to each element. For
        // example, a base height of 120 and a status bar of 72 give 192.
        return superOptimalHeaderHeight += ViewUtils.getStatusBarHeight(getContext());
    }
}
