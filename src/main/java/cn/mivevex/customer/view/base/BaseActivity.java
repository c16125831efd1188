package cn.mivevex.customer.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lidroid.xutils.ViewUtils;
import com.zhy.m.permission.MPermissions;

/**
 * Base of the older screens. onCreate sets the layout of getLayoutId() (initLayout() in the oldest
 * screens), injects the xUtils @ViewInject fields and @OnClick methods, then calls initView()
 * (initViews() in the newer screens) and initData(). Permission answers go to the screen's
 * MPermissions methods.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ViewUtils.inject(this);
        initView();
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return initLayout();
    }

    protected int initLayout() {
        return 0;
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
