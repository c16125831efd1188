package cn.mivevex.customer.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.zhy.m.permission.MPermissions;

/**
 * Base of the older screens. onCreate sets the layout of getLayoutId() (initLayout() in the oldest
 * screens), injects the xUtils @ViewInject fields and @OnClick methods, then calls init(), which
 * by default calls initView() (initViews() in the newer screens) and initData() (loadData() or
 * setupData() in some screens). initParams() (readIntentExtras() in some screens) runs before the
 * layout is set. Permission answers go to the screen's MPermissions methods. The oldest screens
 * parse their answers with the shared gson.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        setContentView(getLayoutId());
        ViewUtils.inject(this);
        init();
    }

    protected void initParams() {
        readIntentExtras();
    }

    protected void readIntentExtras() {
    }

    protected void init() {
        initView();
        initViews();
        initData();
        loadData();
        setupData();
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

    protected void loadData() {
    }

    protected void setupData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
