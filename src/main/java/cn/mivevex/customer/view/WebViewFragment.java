/*
 * Shows a single WebView that loads an address passed in the fragment arguments, with a customerId
 * parameter added, and shows a loading dialog while each page loads. newInstance stores the
 * address, createView builds a new WebView, onViewCreated configures and loads it, and
 * handleBackKey lets the host send the back key to the dialog or to the page history. The
 * viewAlive flag is set in createView and cleared in onDestroyView, and getWebView returns null
 * while it is false. The WebView is destroyed in onDestroy, or when a later createView replaces
 * it.
 */
package cn.mivevex.customer.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mivevex.core.util.DialogStackUtils;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.fragment.BaseFragment;
import cn.mivevex.customer.util.PreferenceUtils;

import com.umeng.analytics.MobclickAgent;

public class WebViewFragment extends BaseFragment {

    /**
     * Held by the fragment across onDestroyView and released only in onDestroy or by the next
     * createView.
     */
    private WebView webView;

    /**
     * Gates getWebView: true from createView until onDestroyView.
     */
    private boolean viewAlive;

    /**
     * setupWebView reads the address back under the "address" key, so the two keys must stay the
     * same.
     */
    public static WebViewFragment newInstance(String address) {
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, Bundle savavdInstanceState) {
        // If the view is rebuilt while the fragment lives on, the previous WebView is destroyed
        // first, so only one instance is held.
        if (webView != null) {
            webView.destroy();
        }
        // Built in code with the activity as context rather than inflated, and returned as the
        // fragment's root view.
        webView = new WebView(getActivity());
        viewAlive = true;
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebView();
    }

    /**
     * Runs from onViewCreated, after createView has set viewAlive, so getWebView returns the live
     * view here.
     */
    protected void setupWebView() {
        WebSettings settings = getWebView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        settings.setLoadWithOverviewMode(true);
        final String address = getArguments().getString("address");
        // Falls back to 0 when no customer id is stored, and that 0 is still appended to the
        // address.
        int customerId = PreferenceUtils.getInt(getActivity(), "customerId", 0);
        // With an empty address only the basic settings are applied and nothing is loaded or
        // hooked up.
        if (!StringUtils.isEmpty(address)) {
            // Only an exact match on this address gets pinch zoom, a wide viewport and the
            // smallest initial scale.
            if (address.equals("http://www.mivevex.cn")) {
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);
                settings.setUseWideViewPort(true);
                getWebView().setInitialScale(1);
            }
            String u = StringUtils.appendParam(address, "customerId", customerId);
            getWebView().setWebChromeClient(new WebChromeClient());
            getWebView().loadUrl(u);
            getWebView().setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!StringUtils.isEmpty(url) && url.startsWith("http://www.mivevex.cn/mobileAction")) {
                        openUrl(url);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Shown on every page start and paired with the dismiss in onPageFinished.
                    DialogStackUtils.showLoading(getActivity(), R.string.loading);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    DialogStackUtils.dismiss();
                }
            });
        }
    }

    /**
     * The join path opens a separate WebViewActivity on a fixed page, and any other mobileAction
     * URL loads in place.
     */
    private void openUrl(String url) {
        if (url.startsWith("http://www.mivevex.cn/mobileAction/customer/plan/toJoin.html")) {
            WebViewActivity.start(getContext(), "http://www.mivevex.cn/html/plan/joinPlan.html", "", 1);
        } else {
            getWebView().loadUrl(url);
        }
    }

    /**
     * An open dialog is closed before history is used, so one back press either closes the dialog
     * or goes back a page. False means the host should handle the key, which is also the result
     * for any other key.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DialogStackUtils.isShowing()) {
                DialogStackUtils.dismiss();
                return true;
            }
            if (getWebView().canGoBack()) {
                getWebView().goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking by the class's simple name, started here and ended in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Uses the field directly rather than getWebView.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        webView.onPause();
    }

    @Override
    public void onDestroyView() {
        // From here getWebView returns null, although the WebView object still exists until
        // onDestroy.
        viewAlive = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment whose view was never created or was already released.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public WebView getWebView() {
        return viewAlive ? webView : null;
    }
}
