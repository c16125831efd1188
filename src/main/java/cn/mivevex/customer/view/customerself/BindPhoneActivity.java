/*
 * Binds a phone number to the account during login: the user requests a verification code and
 * enters it. On success the number is written into the cached UserInfo and the app moves on
 * according to the returned follow-up state. The user info arrives through the intent in initData
 * and is updated and saved to IDRApplication and preferences only after bindPhone succeeds.
 * countdownHandler drives a 60-second lock on the code button by re-posting message 1 each second,
 * and onDestroy clears its queue. Leaving without binding, by the cancel text or the back key,
 * goes through a confirmation dialog that opens the code login screen.
 */
package cn.mivevex.customer.view.customerself;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.utils.ActivityUtils;
import cn.mivevex.core.util.DialogStackUtils;
import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.ClearEditText;
import cn.mivevex.customer.R;
import cn.mivevex.customer.constants.IntentKeys;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.util.GenderFormatter;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.mode.FollowUpInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.authentication.v.LoginWithCodeActivity;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.followUp.ConfirmFollowUpActivity;
import cn.mivevex.customer.module.home.view.HomeActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, ClearEditText.OnTextChangeListener {
    @ViewInject(R.id.tv_back_icon)
    private TextView backButton;
    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.tv_back)
    private TextView backText;
    @ViewInject(R.id.telphone_et)
    private ClearEditText phoneEdit;
    @ViewInject(R.id.yzm_et)
    private ClearEditText codeEdit;
    @ViewInject(R.id.get_yzm_bt)
    private TextView getCodeButton;
    @ViewInject(R.id.enter_btn)
    private TextView enterButton;
    @ViewInject(R.id.layout_agreement_tv)
    private TextView agreementText;

    private String phone;
    /**
     * Length of the resend lock in seconds; countdown starts from it and is reset to it when the
     * lock ends.
     */
    private static int COUNTDOWN_SECONDS = 60;
    private int countdown = COUNTDOWN_SECONDS;
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        titleText.setText("电话号码绑定");
        backButton.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("取消登录");
        backText.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        phoneEdit.setOnTextChangeListener(this);
        codeEdit.setOnTextChangeListener(this);
    }

    /**
     * True gives the greyed-out look and false the active one; only the appearance changes, and
     * clicks still reach onClick, which checks both fields itself.
     */
    private void setEnterEnabled(boolean disable) {
        if (disable) {
            enterButton.setTextColor(getResources().getColor(R.color.btn_big_unable_text));
            enterButton.setBackgroundResource(R.mipmap.btn_submit_unable_bg);
        } else {
            enterButton.setTextColor(getResources().getColor(R.color.btn_big_white_text));
            enterButton.setBackgroundResource(R.drawable.selector_btn_submit_red_bg);
        }
    }

    @Override
    protected void initData() {
        userInfo = (UserInfo) getIntent().getSerializableExtra(IntentKeys.USER_INFO);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_yzm_bt://获取验证码
                phone = phoneEdit.getText().toString().trim();
                if (GenderFormatter.isPhoneNumber(phone)) {
                    // The countdown starts once the number passes the format check, before the
                    // send request returns, so a failed send still locks the button for the full
                    // period.
                    countdownHandler.sendEmptyMessage(1);
                    ApiClient.getInstance().sendVerifyCode(this, phone, false, new StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            ToastUtils.show(BindPhoneActivity.this, "发送成功,请查收验证码!");
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                        }
                    });

                } else {
                    ToastUtils.show(this, "请输入正确的电话号码！");
                }
                break;
            case R.id.enter_btn://绑定手机号
                phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                // With either field empty after trimming, the tap does nothing and shows no
                // message.
                if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(code)) {
                    ApiClient.getInstance().bindPhone(this, phone, code, FollowUpInfo.class, true, new DataCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // Needs the USER_INFO extra, since the userInfo read in initData is
                            // updated here with the phone captured at tap time.
                            userInfo.getData().getCustomer().setPhoneNumber(phone);
                            IDRApplication.getInstance().setUserInfo(userInfo);
                            // Saved both in memory and as JSON in preferences under "userInfo", so
                            // the bound number is kept for later sessions.
                            PreferenceUtils.putString(BindPhoneActivity.this, "userInfo", JsonUtils.toJson(userInfo));
                            ToastUtils.show(BindPhoneActivity.this, "绑定手机号成功");

                            FollowUpInfo.Data mData = ((FollowUpInfo) result).getData();
                            // State 0 goes to the home screen, 1 to the confirm screen and 2 to
                            // follow-up home. State 1 or 2 without doctor info falls back to the
                            // home screen.
                            if (mData.getFollowUpState() == 0) {
                                //直接进入首页
                                startActivity(new Intent(BindPhoneActivity.this, HomeActivity.class));
                            } else if (mData.getFollowUpState() == 1) {
                                if (mData.getFollowDoctorInfo() != null) {
                                    Intent i = new Intent(BindPhoneActivity.this, ConfirmFollowUpActivity.class);
                                    i.putExtra(IntentKeys.FOLLOW_UP_STATE, mData.getFollowUpState());
                                    i.putExtra("followUpDoctorInfo", mData.getFollowDoctorInfo());
                                    startActivity(i);
                                } else {
                                    startActivity(new Intent(BindPhoneActivity.this, HomeActivity.class));
                                }
                            } else if (mData.getFollowUpState() == 2) {
                                if (mData.getFollowDoctorInfo() != null) {
                                    Intent it = new Intent(BindPhoneActivity.this, HomeActivity.class);
                                    it.putExtra("followUpDoctorInfo", mData.getFollowDoctorInfo());
                                    it.putExtra(IntentKeys.FOLLOW_UP_STATE, mData.getFollowUpState());
                                    startActivity(it);
                                } else {
                                    startActivity(new Intent(BindPhoneActivity.this, HomeActivity.class));
                                }
                            }
                            // Runs for every state; a state other than 0, 1 or 2 starts nothing
                            // and just closes the screen.
                            finish();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                        }
                    });
                }
                break;
            case R.id.tv_back: //取消登录
                showAbandonBindDialog();
                break;
            case R.id.layout_agreement_tv://协议
                ActivityUtils.start(this, WebViewActivity.class, "address",
                        "http://www.clinic-app.example/html/agreement/customer-register.html",
                        "title", "用户协议");
                break;
        }
    }

    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Worked example: the first message shows (60s) and leaves countdown at 59; the
                // 61st, sixty seconds later, shows (0s), drops countdown to -1 and at once
                // replaces the text with 重新获取 and unlocks the button.
                getCodeButton.setText("(" + countdown + "s)");
                getCodeButton.setBackgroundResource(R.drawable.background_bind_phone_msm_checked);
                getCodeButton.setTextColor(getResources().getColor(R.color.follow_up_black_light_text));
                // Clickability is set off on every tick, so the button stays locked until the
                // reset branch turns it back on.
                getCodeButton.setClickable(false);
                countdown--;
                if (countdown >= 0) {
                    // Each message posts the next one only while countdown is not negative, so a
                    // single chain runs at a time.
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    getCodeButton.setText("重新获取");
                    countdown = COUNTDOWN_SECONDS;
                    getCodeButton.setClickable(true);
                    getCodeButton.setBackgroundResource(R.drawable.background_bind_phone_msm_normal);
                    getCodeButton.setTextColor(getResources().getColor(R.color.follow_up_important_btn));
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops the pending countdown messages so the handler stops touching views after the
        // activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showAbandonBindDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, "放弃绑定手机号将无法登录",
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(BindPhoneActivity.this, LoginWithCodeActivity.class));
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        confirmDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes a dialog tracked by DialogStackUtils, so a second press is needed
            // to reach the abandon prompt; returning true keeps the default handling from closing
            // the screen.
            if (DialogStackUtils.isShowing()) {
                DialogStackUtils.dismiss();
            }else{
                showAbandonBindDialog();
            }
            is=true;
        }else{
            is = super.onKeyDown(keyCode, event);
        }
        return is;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Both fields are checked again on every edit of either one; the button looks active only
        // when both are non-empty after trimming.
        String code = codeEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(phone)) {
            setEnterEnabled(false);
        } else {
            setEnterEnabled(true);
        }
    }
}
