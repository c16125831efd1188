package cn.mivevex.customer.view.home;

import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 扫一扫: opened from the photo purchase (the camera is released first). The build holds no code
 * reader, so the screen shows its title and goes back.
 */
public class ScanCodeActivity extends BaseActivity {

    @ViewInject(R.id.title)
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    protected void initView() {
        titleView.setText("扫一扫");
    }

    @OnClick({R.id.tv_back_icon})
    public void onClick(View view) {
        finish();
    }
}
