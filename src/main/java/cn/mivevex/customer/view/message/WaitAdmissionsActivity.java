/*
 * Waiting screen after an inquiry is submitted: it shows the candidate doctors, counts down from
 * 179 seconds, and moves to the chat when a doctor accepts the case. The countdown start time is
 * stored in preferences under "inquiry_wait_time", so reopening the screen continues from the
 * elapsed time. A receiver registered in initViews listens for the accept-case broadcast and, when
 * its caseMirrorId matches, opens CustomerChatActivity and finishes. The cancel button asks the
 * server to cancel the inquiry. onDestroy unregisters the receiver and drops any pending countdown
 * tick.
 */
package cn.mivevex.customer.view.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DoctorAdapter;
import cn.mivevex.customer.module.auth.m.DoctorInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.util.GenderFormatter;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 等待接诊
 */
public class WaitAdmissionsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.activity_wait_admissions_show_doctor_gv)
    private GridView doctorGrid;
    @ViewInject(R.id.activity_wait_admissions_cancel_inquiry_bt)
    private TextView cancelInquiryButton;
    @ViewInject(R.id.activity_wait_admissions_back_home)
    private TextView backHomeButton;
    @ViewInject(R.id.activity_wait_admissions_cancel_inquiry_time_tv)
    private TextView countdownText;

    private ArrayList<DoctorInfo.Doctor> doctorList;
    private int caseMirrorId;
    /**
     * Registered in initViews and unregistered in onDestroy; the two calls must stay paired, or
     * Android reports a leaked receiver.
     */
    private AcceptCaseReceiver acceptCaseReceiver;

    private long waitStartTime;
    /**
     * Seconds left; each tick decrements it before showing it.
     */
    private int remainingSeconds;

    /**
     * Each message lowers the count by one and schedules the next tick a second later until it
     * reaches 0, so only one tick is queued at a time.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            remainingSeconds--;
            countdownText.setText(GenderFormatter.formatCountdown(remainingSeconds));
            if(remainingSeconds > 0) {
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_admissions;
    }

    @Override
    protected void initViews() {
        //register broadcast
        acceptCaseReceiver = new AcceptCaseReceiver();
        IntentFilter inquiryMsgFilter = new IntentFilter();
        inquiryMsgFilter.addAction("cn.mivevex.customer.ACTION_ACCEPT_CASE");
        registerReceiver(acceptCaseReceiver, inquiryMsgFilter);

        cancelInquiryButton.setOnClickListener(this);
        backHomeButton.setOnClickListener(this);
        AnimationSet animationSet = new AnimationSet(false);
        Animation lAnimation = new AlphaAnimation(0f, 1f);
        lAnimation.setDuration(500);
        animationSet.addAnimation(lAnimation);
        // A delay of 1 starts each grid item's 500 ms fade after the previous item's fade, so the
        // doctors appear one after another.
        LayoutAnimationController controller = new LayoutAnimationController(animationSet, 1);
        doctorGrid.setLayoutAnimation(controller);
    }

    @Override
    protected void initData() {
        doctorList = (ArrayList<DoctorInfo.Doctor>) getIntent().getSerializableExtra("doctorList");
        caseMirrorId = getIntent().getIntExtra("caseMirrorId",0);
        // With a missing or empty list the grid gets no adapter and stays blank.
        if(doctorList != null && doctorList.size()>0) {
            doctorGrid.setAdapter(new DoctorAdapter(this, doctorList));
        }
        startCountdown();
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        waitStartTime = PreferenceUtils.getLong(this, "inquiry_wait_time", Long.valueOf(0));
        // On the first run the current time is stored as the start and counting begins at 179.
        // Later runs subtract the whole seconds elapsed, e.g. a start 60,500 ms ago gives 179 − 60
        // = 119.
        if(waitStartTime == 0) {
            remainingSeconds = 179;
            PreferenceUtils.putLong(this, "inquiry_wait_time", System.currentTimeMillis());
        }else {
            remainingSeconds = 179 - (int)(System.currentTimeMillis() - waitStartTime) / 1000;
        }
        // If the time has already run out, "0 : 00" is shown and no tick is scheduled.
        if(remainingSeconds <= 0) {
            countdownText.setText("0 : 00");
        }else {
            countdownText.setText(GenderFormatter.formatCountdown(remainingSeconds));
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**返回首页**/
            case R.id.activity_wait_admissions_back_home:
                finish();
                break;
            /**取消问诊**/
            case R.id.activity_wait_admissions_cancel_inquiry_bt:
                // On success a toast is shown and the screen finishes; a failure is ignored and
                // the screen stays open.
                ApiClient.getInstance().cancelInquiry(this, caseMirrorId, true, new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.show(WaitAdmissionsActivity.this, "取消问诊成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String reason) {

                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(acceptCaseReceiver);
        // Removes any queued tick so the handler stops updating views after the activity is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    class AcceptCaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.mivevex.customer.ACTION_ACCEPT_CASE")) {
                int inquiryId = intent.getIntExtra("caseMirrorId", -1);
                int chatId = intent.getIntExtra("chatId", -1);
                String chatName = intent.getStringExtra("chatName");
                String chatAvatar = intent.getStringExtra("chatAvatar");
                // Broadcasts for other cases are ignored; only a matching caseMirrorId opens the
                // chat with the doctor's id, name and avatar.
                if (caseMirrorId == inquiryId) {
                    ToastUtils.show(WaitAdmissionsActivity.this, "您的病案已被" + chatName +"医师接诊");
                    Intent customerChatIntent = new Intent(context, CustomerChatActivity.class);
                    customerChatIntent.putExtra("chatId", chatId);
                    customerChatIntent.putExtra("chatName", chatName);
                    customerChatIntent.putExtra("chatAvatar",chatAvatar);
                    // chatType 2 and gType 1 are fixed values for this route into the chat.
                    customerChatIntent.putExtra("chatType", 2);
                    customerChatIntent.putExtra("gType",1);
                    startActivity(customerChatIntent);
                    finish();
                }
            }
        }
    }
}
