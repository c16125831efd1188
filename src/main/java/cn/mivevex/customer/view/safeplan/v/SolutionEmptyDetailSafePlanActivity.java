/*
 * Placeholder screen shown when the exclusive plan has no content yet. initView sets the title,
 * places a waiting icon above the message text and wires the back button, and onClick closes the
 * screen on back. It loads no data and keeps no state beyond its injected views.
 */
package cn.mivevex.customer.view.safeplan.v;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 空药方详情
 */
public class SolutionEmptyDetailSafePlanActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.tv_back_icon)
    private TextView backButton;
    @ViewInject(R.id.txt_empty_layout)
    private TextView emptyText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_solution_empty_detail_safe_plan;
    }

    @Override
    protected void initView() {
        super.initView();
        titleText.setText("专属方案");
        backButton.setOnClickListener(this); // 返回按钮
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would not appear.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_wait);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyText.setCompoundDrawables(null, drawable, null, null);
        emptyText.setText("专属方案正在路上蹦跶\n收到药物后你就可以抓到它啦!");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }
}
