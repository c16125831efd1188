/*
 * Shows an about screen whose only changing content is the app version name, read from
 * IDRApplication.APP_VERSION_NAME into the bound text view; the back icon pops the fragment.
 */
package cn.mivevex.customer.module.person.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.module.base.SimpleFragment;

/**
 * 关于我们
 */

public class AboutUsFragment extends SimpleFragment {
    @Bind(R.id.version_tv)
    TextView mVersionTv;

    public static AboutUsFragment newInstance() {
        Bundle args = new Bundle();

        AboutUsFragment fragment = new AboutUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void initViews() {
        // A null version name becomes an empty string before it reaches the view.
        mVersionTv.setText(IDRApplication.APP_VERSION_NAME == null ? "" : IDRApplication.APP_VERSION_NAME);
    }

    @OnClick(R.id.back_iv)
    public void onClick(View view) {
        pop();
    }
}
