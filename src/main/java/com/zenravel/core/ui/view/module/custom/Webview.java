package com.zenravel.core.ui.view.module.custom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.net.URISyntaxException;
import java.net.URL;

public class Webview<T extends ViewGroup> extends BlankPageController<T> {

    private static final String TAG = "Webview";
    protected WebView webView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    public Webview(IMobyActivity rootActivity, BlankPageModuleVo module, MobyController.PageLayoutManager manager) {
        super(rootActivity, module, manager);
    }

    @Override
    public boolean draw() {
        // The web view is built only when the base page drew successfully; the base result is what
        // draw returns.
        boolean ok = super.draw();
        if (ok) {
            URL url = getUrl();
            if (url == null) {
                Toast.makeText(getContext(), "No url to load", Toast.LENGTH_LONG).show();

                // A missing URL still counts as a drawn page; the user just sees a toast and an
                // empty body.
                return true;
            }
            try {
                webView = new WebView(getContext());
                swipeRefreshLayout = new SwipeRefreshLayout(getContext());
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh reloads the current page; the spinner is stopped again
                        // by the progress callback below.
                        webView.reload();
                    }
                });
                // The refresh layout fills the body container and the WebView fills the refresh
                // layout.
                bodyContainer.addView(swipeRefreshLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                swipeRefreshLayout.addView(webView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                webView.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int progress) {
                        // Progress 100 marks the end of a load, which ends both the initial
                        // spinner and the one started by a pull.
                        if (progress == 100) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });

                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return urlContainsIntent(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // WebResourceRequest.getUrl exists only from API 21; below that the
                        // WebView is left to load the URL itself.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            return urlContainsIntent(view, request.getUrl().toString());
                        }
                        return false;
                    }
                });

                webView.getSettings().setJavaScriptEnabled(true);
                // Spinner starts before the first load so it shows during the initial page fetch.
                swipeRefreshLayout.setRefreshing(true);
                webView.loadUrl(url.toString());

            } catch (IllegalArgumentException ex) {
                // A failure while building the view is logged and draw still returns the base
                // result.
                Log.e(TAG, "error", ex);
            }
        }

        return ok;
    }

    protected URL getUrl() {

        try {
            // Any failure in this chain, such as a missing proxy or variable, a null value or a
            // malformed URL, ends in the catch and yields null, which draw reports with a toast.
            ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
            VariableDefinitionVo variable = contextProxy.getVariableDefinitionByName(getVariableName());
            IContentAccessor mainContentAccessor = getMobyContext().getContentAccessor();
            IContextContentAccessor contentAccessor = mainContentAccessor.getContextContentAccessor();
            return new URL(contentAccessor.getValueInVariable(variable).toString());
        } catch (Exception ex) {
            Log.e(TAG, "getUrl", ex);
            return null;
        }
    }

    protected boolean urlContainsIntent(WebView view, String url) {
        // Only the intent scheme is handled; for any other URL false lets the WebView load it
        // normally.
        if (url.startsWith("intent://")) {
            Context context = view.getContext();
            try {
                Intent intent;
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    view.stopLoading();

                    // Web content may only start browsable activities, never a chosen component
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    PackageManager packageManager = context.getPackageManager();
                    // MATCH_DEFAULT_ONLY limits the check to activities that can receive an
                    // implicit intent, so startActivity is called only when one exists.
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        context.startActivity(intent);
                    } else {
                        // With no matching app, the page's browser_fallback_url extra is loaded in
                        // place of the intent link.
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        view.loadUrl(fallbackUrl);

                    }

                    // True tells the WebView the navigation was handled, so it does not try to
                    // load the intent URL itself.
                    return true;
                }
            } catch (URISyntaxException e) {
                // An unparsable intent URL is logged and falls through to false, leaving the
                // WebView to handle it.
                Log.e(TAG, "urlContainsIntent", e);
            }
        }

        return false;
    }
    /**
     * Name of the context variable holding the page URL; subclasses override it to read another
     * variable.
     */
    public String getVariableName() {
        return "webviewurl";
    }
}
