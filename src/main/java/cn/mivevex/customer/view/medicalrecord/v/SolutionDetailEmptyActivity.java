/*
 * Placeholder screen for a case that has no conditioning plan to show. The intent's flowState
 * picks the message: state 1, also the default, says there is no plan yet and shows a
 * consult-doctor entry, and any other state says the doctor is still working and hides the entry.
 * Tapping the entry opens DoctorServiceActivity for the intent's doctorId. The activity registers
 * with EventBus in initView, unregisters in onDestroy and closes itself when a CloseEvent2 with
 * close set arrives.
 */
package cn.mivevex.customer.view.medicalrecord.v;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.eventbus.CloseEvent2;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.DoctorServiceActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class SolutionDetailEmptyActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.title)
    private TextView titleView; //标题栏
    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon; //标题栏返回键
    @ViewInject(R.id.activity_look_scheme_empty_tv)
    private TextView emptyTextView; //提示文字
    @ViewInject(R.id.activity_look_scheme_empty_iv)
    private TextView emptyImage; //咨询医生入口

    /**
     * Defaults to 1 when the extra is missing, which shows the consult entry.
     */
    private int flowState; //病案状态
    /**
     * Defaults to 0, and with 0 a tap on the consult entry does nothing.
     */
    private int doctorId; //医生ID

    @Override
    protected int getLayoutId() {
        return R.layout.activity_solution_detail_empty;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        titleView.setText("调理方案");
        backIcon.setOnClickListener(this);
        emptyImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        flowState = getIntent().getIntExtra("flowState", 1);
        doctorId = getIntent().getIntExtra("doctorId", 0);

        if (flowState == 1) {
            emptyTextView.setText("暂无调理方案");
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setText("请耐心等待医生思考辩证方案...");
            emptyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_look_scheme_empty_iv:
                // Both the no-plan state and a non-zero doctor id are needed before the doctor
                // service screen opens.
                if (flowState == 1 && doctorId != 0) {
                    Intent i = new Intent(this, DoctorServiceActivity.class);
                    i.putExtra("doctorId", doctorId);
                    startActivity(i);
                }
                break;
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name; an event
     * with close false is ignored.
     */
    public void onEventMainThread(CloseEvent2 closeEvent2) {
        if (closeEvent2.close) {
            this.finish();
        }
    }

}
