/*
 * Shows a delivery tracking page for the order stored in the context under current_order. When
 * that context path changes, the Order is read and, if its tracking URL is non-empty, a WebView
 * with JavaScript enabled loads it. The WebView takes the layout of a tagged rect element and sits
 * below a tagged call button. A progress dialog is shown while the page loads. If either tagged
 * view is missing, or the URL is null or empty, nothing is added.
 */
package com.zenravel.application.module;

import android.app.ProgressDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.element.ButtonElementView;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.core.ui.view.element.RectElementView;
import com.zenravel.mbv_commerce_plugin.entity.Order;

public class OrderDeliveryTrackingModule extends BlankPageController<RelativeLayout> {
    public OrderDeliveryTrackingModule(IMobyActivity _mobyActivity, BlankPageModuleVo params, MobyController.PageLayoutManager<RelativeLayout> base_manager) {
        super(_mobyActivity, params, base_manager);
    }


    void loadWebview(Order order) {

        // Both views are found by tag in the element container. A tag that matches a view of
        // another type makes these casts throw ClassCastException.
        RectElementView mapElement = (RectElementView) getElementContainer().findViewWithTag("E0932AE7-66A5-F335-59B6-08C68516FB02");
        ButtonElementView buttonCallAnnuaire = (ButtonElementView) getElementContainer().findViewWithTag("1DF1AF16-A323-C281-8077-08D14DC7FE8B");

        if (mapElement != null && buttonCallAnnuaire != null) {
            // The URL getter is called three times, and each call must return the same non-empty
            // string for the load to go ahead.
            if (order.getDeliverytrackingurl() != null && !order.getDeliverytrackingurl().isEmpty()) {
                final WebView mWebview = new WebView(getContext());
                mWebview.setWebChromeClient(new WebChromeClient());
                WebSettings webSettings = mWebview.getSettings();
                webSettings.setJavaScriptEnabled(true);
                mWebview.loadUrl(order.getDeliverytrackingurl());
                mWebview.setWebChromeClient(new WebChromeClient() {

                    // Created on the first progress callback and set back to null at 100, so a
                    // later load of the same WebView opens a new dialog.
                    private ProgressDialog mProgress;

                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        if (mProgress == null) {
                            mProgress = new ProgressDialog(getMobyContext().getActivity());
                            mProgress.show();
                        }
                        // No space is inserted, so a progress of 40 shows the message
                        // Chargement40%.
                        mProgress.setMessage("Chargement" + String.valueOf(progress) + "%");
                        if (progress == 100) {
                            mProgress.dismiss();
                            mProgress = null;
                        }
                    }
                });

                // Must add the webview and then buttonCallAnnuaire, elsewhere we can't click on buttonCallAnnuaire
                getElementContainer().addView(mWebview, mapElement.getLayoutParams());
                // Every matching notification with a URL adds another WebView over the same area.
                // The button is then removed and added again with its own layout params, which
                // puts it back last in the container.
                getElementContainer().removeView(buttonCallAnnuaire);
                getElementContainer().addView(buttonCallAnnuaire, buttonCallAnnuaire.getLayoutParams());
            }
        }

    }

    @Override
    public void receiveContextUpdatedNotification(String _path) {
        super.receiveContextUpdatedNotification(_path);
        // Only this exact path triggers the load; notifications for any other path are handled by
        // the base class alone.
        if (_path.contentEquals("/context/current_order")) {
            try {
                // A ContextOperationException from this lookup is printed and ignored, and a null
                // order is skipped, so in both cases the page is left unchanged.
                Order currentOrder = (Order) ContextUtils.getEntityInContextByName(getMobyContext().getContentAccessor(), "current_order");
                if (currentOrder != null) {
                    loadWebview(currentOrder);
                }
            } catch (ContextOperationException e) {
                e.printStackTrace();
            }
        }
    }
}
