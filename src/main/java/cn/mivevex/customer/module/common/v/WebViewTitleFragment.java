package cn.mivevex.customer.module.common.v;

import android.os.Bundle;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.SimpleTitleFragment;

/**
 * Title-bar screen that sets its title from the arguments and loads a WebViewFragment for the
 * address into idr_fl_container. Back presses first step back through the web history and reach
 * the parent handling only when none is left.
 */
public class WebViewTitleFragment extends SimpleTitleFragment {

    private WebViewFragment webViewFragment;

    public static WebViewTitleFragment newInstance(String title, String address) {
        Bundle bundle = new Bundle();
        WebViewTitleFragment fragment = new WebViewTitleFragment();
        bundle.putString("title", title);
        bundle.putString("address", address);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idr;
    }

    @Override
    protected void initViews() {
        String title = getArguments().getString("title", "");
        mTitleTv.setText(title == null ? "" : title);
        // The child is kept in webViewFragment so onBackPressed can ask it to go back.
        loadRootFragment(R.id.idr_fl_container, webViewFragment = WebViewFragment.newInstance(getArguments().getString("address", "")));

    }

    @Override
    public boolean onBackPressed() {
        if (webViewFragment != null && webViewFragment.goBack()) {
            return true;
        }
        return super.onBackPressed();
    }
}
