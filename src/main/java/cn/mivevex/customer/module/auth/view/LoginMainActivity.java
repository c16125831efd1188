/*
 * Hosts the login flow by loading LoginMainFragment into its container, and starts a Beta upgrade
 * check when its views are set up.
 */
package cn.mivevex.customer.module.auth.view;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.SimpleActivity;

import com.tencent.bugly.beta.Beta;

public class LoginMainActivity extends SimpleActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_idr;
    }

    @Override
    protected void initData() {
        loadRootFragment(R.id.idr_fl_container, LoginMainFragment.newInstance());
    }

    @Override
    protected void initViews() {
        // Beta is the upgrade module of the Bugly library, which this class imports; both flags
        // are passed as false.
        Beta.checkUpgrade(false,false);
    }
}
