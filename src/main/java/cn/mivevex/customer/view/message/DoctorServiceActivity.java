/*
 * Hosts DoctorServiceFragment in a container under the "医生介绍" title and exposes the doctor id from
 * the intent through getDoctorId. It registers with the default EventBus in initViews and
 * unregisters in onDestroy. A CloseEvent2 with close set finishes the activity, as does tapping
 * the back icon. setBackIconText lets callers relabel the back icon.
 */
package cn.mivevex.customer.view.message;

import android.view.View;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.eventbus.CloseEvent2;
import cn.mivevex.customer.fragment.DoctorServiceFragment;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 医生服务详情页面
 */
public class DoctorServiceActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;

    @ViewInject(R.id.title)
    private TextView titleText;

    private int doctorId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_service;
    }

    @Override
    protected void initViews() {

        // Paired with unregister in onDestroy. Without that call, the default bus would keep a
        // reference to this activity after it is destroyed.
        EventBus.getDefault().register(this);

        titleText.setText("医生介绍");

        backIcon.setTextColor(getResources().getColor(R.color.follow_up_black_text));
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Stored before the fragment is added, so it is already set when the fragment reads it. It
        // is -1 when the extra is missing.
        doctorId = getIntent().getIntExtra("doctorId", -1);

        DoctorServiceFragment doctorServiceFragment = new DoctorServiceFragment();

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.activity_doctor_service_fl, doctorServiceFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * greenrobot EventBus calls methods with this name on the main thread, so finish() runs on the
     * UI thread.
     */
    public void onEventMainThread(CloseEvent2 event) {
        if(event.close) {
            finish();
        }
    }

    public void setBackIconText(String text) {
        // Null or empty text is ignored, so the current label stays.
        if(!StringUtils.isEmpty(text)) {
            backIcon.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_icon:
                finish();
                break;
        }

    }

    public int getDoctorId() {
        return doctorId;
    }
}
