/*
 * Shows a fixed logistics-detail title and a back label that closes the screen; the rest of the
 * content comes from the layout.
 */
package cn.mivevex.customer.view.message;

import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class LogisticsEmptyActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.tv_back_icon)
    private TextView backView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_empty;
    }

    @Override
    protected void init() {
        titleView.setText("物流详情");
       backView.setText("问诊详情");
        // Tapping the back label only finishes this activity.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
