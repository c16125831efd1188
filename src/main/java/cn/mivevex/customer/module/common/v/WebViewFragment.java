/*
 * Hosts a WebView inflated from fragment_web_view together with a progress view. setupWebView
 * turns on JavaScript, DOM storage, zoom and wide viewport, then installs a client that keeps
 * every link inside this WebView, shows the progress view while a page loads and passes each event
 * on to clientDelegate when one is set. The start address comes from the arguments and is loaded
 * only when non-empty. goBack lets a parent consume back presses while the WebView has history.
 */
package cn.mivevex.customer.module.common.v;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mivevex.customer.R;

import me.yokeyword.fragmentation.SupportFragment;

public class WebViewFragment extends SupportFragment {


    ViewGroup container;
    WebView webView;
    View progressView;
    private WebViewClient clientDelegate;

    public static WebViewFragment newInstance(String address) {
        Bundle bundle = new Bundle();
        WebViewFragment fragment = new WebViewFragment();
        bundle.putString("address", address);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the root is kept so onDestroy can detach the WebView from it.
        this.container = (ViewGroup) View.inflate(getContext(), R.layout.fragment_web_view, null);
        webView = (WebView) this.container.findViewById(R.id.web_view);
        progressView = this.container.findViewById(R.id.progress_wheel);
        setupWebView();
        return this.container;
    }

    protected void setupWebView() {
        WebSettings settings = webView.getSettings();
        // 开启 JavaScript 支持
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // The mixed-content setter exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL loads in this same WebView and true marks it handled; the delegate is
                // only told, and its return value is ignored.
                view.loadUrl(url);
                if (clientDelegate != null) {
                    clientDelegate.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at each page start and hidden again in onPageFinished.
                progressView.setVisibility(View.VISIBLE);
                if (clientDelegate != null) {
                    clientDelegate.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressView.setVisibility(View.GONE);
                if (clientDelegate != null) {
                    clientDelegate.onPageFinished(view, url);
                }
            }
        });
        // A null or empty address leaves the WebView blank rather than loading anything.
        String address = getArguments().getString("address");
        if (!TextUtils.isEmpty(address)) {
            webView.loadUrl(address);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView leaves the view tree before destroy is called on it.
        container.removeView(webView);
        webView.destroy();
    }

    /**
     * Returns true after stepping back one history entry, false when there is none, so the caller
     * can fall back to its own back handling.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
