/*
 * Shows the logistics entries passed in the launching Intent under "logistics", with a back button
 * that closes the screen. initView reads the list and wires the back button. initData binds the
 * list to a LogisticsAdapter, and it expects the field to have been filled first.
 */
package cn.mivevex.customer.view.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.LogisticsAdapter;
import cn.mivevex.customer.mode.LogisticsInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * Description:物流
 */
public class LogisticsDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.logistics_info_lv)
    private ListView logisticsListView; // 物流详细

    @ViewInject(R.id.left_img)
    private ImageView back;

    @ViewInject(R.id.title)
    private TextView title; // 物流标题
    private List<LogisticsInfo.LogisticsList> logisticsList;

    @Override
    protected int initLayout() {
        return R.layout.activity_logistic_detail;
    }

    @Override
    protected void initView() {
        title.setText("物流信息");
        // The cast is unchecked. If the extra is absent the field stays null, and initData then
        // shows nothing.
        logisticsList = (List<LogisticsInfo.LogisticsList>) getIntent()
                .getSerializableExtra("logistics");
        // 返回键单击触发
        back.setOnClickListener(this);

        logisticsListView.setFocusable(false);
    }

    @Override
    protected void initData() {
        // A null or empty list leaves the ListView without an adapter, so the screen shows only
        // the title.
        if (logisticsList != null && logisticsList.size() > 0) {
            LogisticsAdapter adapter = new LogisticsAdapter(LogisticsDetailActivity.this, logisticsList);
            logisticsListView.setAdapter(adapter);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the left image is registered with this listener, so that is the only case handled.
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }
}
