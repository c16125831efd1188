/*
 * Hosts the splash flow. It reads the optional messageIntentData extra from its Intent and loads a
 * SplashFragment built with that data as the root fragment in its content container.
 */
package cn.mivevex.customer.module.auth.view;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.SimpleActivity;
import cn.mivevex.customer.module.message.m.MessageIntentData;

public class WelcomeActivity extends SimpleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        // The extra is passed through as is; if it is absent the fragment receives null, which
        // goToHome later forwards to HomeActivity.
        loadRootFragment(R.id.content, SplashFragment.newInstance((MessageIntentData) getIntent().getSerializableExtra("messageIntentData")));
    }
}
