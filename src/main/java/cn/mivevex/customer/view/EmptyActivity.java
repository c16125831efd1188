/*
 * Shows a fixed empty-state message with an image above it. BaseActivity supplies the layout
 * through getLayoutId, initData fills in the title and text, and the back icon finishes the
 * screen.
 */
package cn.mivevex.customer.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class EmptyActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.empty_tv)
    private TextView emptyText;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void initData() {
        titleView.setText("我的主治医生");
        emptyText.setText("很遗憾，您暂未购买医生服务");
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is first sized
        // to its minimum width and height and then placed in the top slot.
        Drawable drawable = getResources().getDrawable(R.mipmap.no_chief_doctor);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyText.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    @OnClick({R.id.tv_back_icon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_icon:

                finish();
                break;
            default:
                break;
        }
    }

}
