/*
 * Shows a URL in a full-screen dialog WebView and reports the outcome to a delegate when the
 * fragment is destroyed. Set the URL, callback URL and listener before the view is created,
 * because onCreateView loads mUrl and checkUrl matches against mCallbackUrl. After each page
 * finishes loading, checkUrl looks for the callback URL and a status marker. A match sets the
 * shared mIsSuccess or mResult field and dismisses the dialog, and onDestroy turns those fields
 * into a success or failure call.
 */
package com.zenravel.mbv_commerce_plugin.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.mbv_commerce_plugin.R;
import com.zenravel.old_popup.popup.PopupAppDelegate;

import java.util.Objects;

public class WebViewFragment extends DialogFragment {
    String mUrl;
    String mCallbackUrl;

    WebViewDelegate mListener;

    /**
     * Set only by checkUrl when a success marker appears; onDestroy reads it to choose between
     * success and failure.
     */
    boolean mIsSuccess = false;
    /**
     * Reason passed to failure. It stays cancelled unless a refused or failed marker was seen, so
     * a dialog closed any other way reports cancelled.
     */
    String mResult = "cancelled";

    public interface WebViewDelegate {
        void success();
        void failure(String pReason);
    }

    public void setUrl(String pUrl) {
        mUrl = pUrl;
    }

    public void setCallbackUrl(String pCallbackUrl) {
        mCallbackUrl = pCallbackUrl;
    }

    public void setListener(WebViewDelegate pListener) {
        mListener = pListener;
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Dialog with no title bar, using the plugin's DialogTheme.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);

        IntentFilter intentFilter = new IntentFilter(PopupAppDelegate.POPUP_INTENT);
    }

    @Override
    public void onDestroy() {
        // The listener gets one of success or failure when the fragment is destroyed; with no
        // listener set, the outcome is dropped.
        if (mListener != null) {
            if (!mIsSuccess) {
                mListener.failure(mResult);
            } else {
                mListener.success();
            }
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        FrameLayout lFragmentView = (FrameLayout) pInflater.inflate(R.layout.fragment_dialog, pContainer, false);
        RelativeLayout lHeaderContainer = (RelativeLayout) lFragmentView.findViewById(R.id.container);


        WebView lWebView = new WebView(getContext());
        lWebView.setWebChromeClient(new WebChromeClient());
        lWebView.getSettings().setJavaScriptEnabled(true);
        lWebView.loadUrl(mUrl);
        lWebView.setWebViewClient(new WebViewClient() {
            // mCallbackUrl must be non-null, since contains throws on null. Only URLs that contain
            // it are examined, and markers are tested by substring in this order: success, then
            // refused or failed, then cancelled, then return to shop. For example, a callback URL
            // with PENDING_EXEC sets mIsSuccess, while one with returnToShop dismisses with
            // mResult still cancelled.
            private void checkUrl(String pUrl) {
                if (pUrl.contains(mCallbackUrl)) {
                    if (pUrl.contains("SUCCESSED") || pUrl.contains("PENDING_EXEC")) {
                        mIsSuccess = true;
                        dismiss();
                    } else if (pUrl.contains("REFUSED") || pUrl.contains("FAILED")) {
                        mResult = "refused";
                        dismiss();
                    } else if (pUrl.contains("CANCELLED")) {
                        dismiss();
                    } else if (pUrl.contains("return-shop") || pUrl.contains("returnToShop")) {
                        dismiss();
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                checkUrl(url);

                super.onPageFinished(view, url);
            }
        });

        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lHeaderContainer.addView(lWebView, lParams);

        int lScreenWidth = SizeUtils.getScreenWidth(getContext());
        int lScreenHeight = SizeUtils.getScreenHeight(getContext());
        // Sizes the dialog window to the screen size from SizeUtils; requireNonNull throws if the
        // dialog has no window.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(lScreenWidth, lScreenHeight);
        RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(lScreenWidth, lScreenHeight);
        lFragmentView.setLayoutParams(lLayoutParams);



        return lFragmentView;
    }
}
