/*
 * Shows a page from a set URL full-screen inside a dialog WebView and watches every URL it
 * requests or navigates to. When one contains the callback URL and a status marker, the dialog
 * dismisses itself. The outcome is reported to the listener from onDestroy. The URL, callback URL
 * and listener must be set before the view is created, because mUrl is loaded in onCreateView. The
 * mIsSuccess and mResult flags are written by the WebView client and read at destruction.
 */
package com.zenravel.delmazza.fragment;

import android.annotation.SuppressLint;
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

import com.zenravel.chillshack.R;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.old_popup.popup.PopupAppDelegate;

import java.util.Objects;

public class WebViewFragment extends DialogFragment {

    // region Delegate
    public interface WebViewDelegate {
        void success();
        void failure(String result);
    }
    // endregion Delegate

    String mUrl;
    String mCallbackUrl;
    WebViewDelegate mListener;

    /**
     * The defaults mean that any close without a success marker, including the back button or a
     * CANCELLED callback, reports failure("cancelled").
     */
    boolean mIsSuccess = false;
    String mResult = "cancelled";

    public void setUrl(String url) {
        mUrl = url;
    }
    public void setCallbackUrl(String callbackUrl) { mCallbackUrl = callbackUrl; }
    public void setListener(WebViewDelegate listener) { mListener = listener; }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle( DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme );
        IntentFilter intentFilter = new IntentFilter(PopupAppDelegate.POPUP_INTENT);
    }

    @Override
    public void onDestroy() {
        // Runs on every destruction, so the listener hears exactly one of success or failure each
        // time, and hears nothing if it was never set.
        if (mListener != null) {

            if (!mIsSuccess) {
                mListener.failure(mResult);
            } else {
                mListener.success();
            }
        }
        super.onDestroy();
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.fragment_dialog, container, false);

        // Get the container to add content
        final RelativeLayout containerView = view.findViewById(R.id.container);

        // On ajoute dans la vue le contenu de la popup

        WebView wv = new WebView(getContext());
        wv.setWebChromeClient(new WebChromeClient());
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl(mUrl);

        wv.setWebViewClient(new WebViewClient() {
            private void checkUrl(String url) {
                // The checks are plain substring matches tried in order, so SUCCESSED wins over
                // REFUSED. For example, callback "/pay/return" and URL "/pay/return?s=SUCCESSED"
                // sets mIsSuccess and dismisses. URLs that do not contain the callback URL are
                // ignored.
                if (mCallbackUrl != null && url.contains(mCallbackUrl)) {
                    if (url.contains("SUCCESSED")) {
                        // success
                        mIsSuccess = true;
                        dismiss();
                    } else if (url.contains("REFUSED") || url.contains("FAILED")) {
                        // failure
                        mResult = "refused";
                        dismiss();
                    } else  if (url.contains("CANCELLED")) {
                        // on annule l'opération
                        dismiss();
                    } else if (url.contains("return-shop") || url.contains("returnToShop")) {
                        dismiss();
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request != null && request.getUrl() != null) {
                    final String url = request.getUrl().toString();
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            checkUrl(url);
                        }
                    });
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                checkUrl(url);

                // Returning false lets the WebView load the URL itself after the check.
                return false;
            }
        });

        // On ajoute la vue au container
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containerView.addView(wv, lp);

        int width = SizeUtils.getScreenWidth(getContext());
        int height = SizeUtils.getScreenHeight(getContext());

        // Sizes the dialog window to the whole screen; requireNonNull throws if the dialog has no
        // window.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(width, height);
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        return view;
    }
}
