/*
 * Resets a forgotten password using a phone number, an SMS verification code and a new password.
 * The code button validates the phone, starts a 60-second countdown on timerHandler and asks
 * ApiClient to send the code. The submit button checks the fields and calls resetPassword, which
 * reads the code field of the JSON reply. Every text change restyles the submit button, and
 * onDestroy clears any pending countdown messages.
 */
package cn.mivevex.customer.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.ClearEditText;
import cn.mivevex.customer.R;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.util.GenderFormatter;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, ClearEditText.OnTextChangeListener {

    @ViewInject(R.id.tv_back_icon)
    private TextView backView;

    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.phonenumber)
    private ClearEditText phoneEdit;

    @ViewInject(R.id.regist_code)
    private ClearEditText codeEdit;

    @ViewInject(R.id.password)
    private ClearEditText passwordEdit;

    @ViewInject(R.id.get_regist_code_btn)
    private TextView getCodeButton;

    @ViewInject(R.id.enter_btn)
    private TextView submitButton;
    private String phone;
    private String password;
    private String code;
    /**
     * Seconds left before the code button is enabled again. It is set to 60 on each request and
     * decremented by timerHandler.
     */
    private int countdown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_findpsw;
    }

    @Override
    protected void initViews() {
        titleView.setText("重置密码");
        backView.setText("登录");
        backView.setTextColor(getResources().getColor(R.color.follow_up_black_light_text));
        backView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        phoneEdit.setOnTextChangeListener(this);
        codeEdit.setOnTextChangeListener(this);
        passwordEdit.setOnTextChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.get_regist_code_btn:
                phone = phoneEdit.getText().toString().trim();
                if (!GenderFormatter.isMobileNumber(phone)) {
                    ToastUtils.show(this, "请输入正确的手机号码!");
                    return;
                }
                // The countdown starts before the request and does not depend on its outcome, so
                // the button stays disabled for the full interval even when sending fails.
                countdown = 60;
                timerHandler.sendEmptyMessage(1);
                ApiClient.getInstance().sendVerifyCode(this, phone, false, new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.show(FindPasswordActivity.this, "发送成功,请查收验证码!");
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
                break;
            case R.id.enter_btn:
                phone = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString();
                code = codeEdit.getText().toString().trim();
                // Invalid input returns without any message. Both fields must be non-empty and the
                // password must be 6 to 30 characters long.
                if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(code)) {
                    return;
                }
                if (password.length() < 6 || password.length() > 30) {
                    return;
                }
                resetPassword();
                break;
        }
    }

    private void resetPassword() {
        ApiClient.getInstance().resetPassword(this, phone, password, code, true,
                new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A reply code of 0 means success. Any other code, or a reply that is
                            // not JSON with an int code, shows the failure toast and keeps the
                            // screen open.
                            int code = jObj.getInt("code");
                            if (code == 0) {

                                ToastUtils.show(FindPasswordActivity.this, "密码重置成功");
                                FindPasswordActivity.this.finish();

                            } else {

                                ToastUtils.show(FindPasswordActivity.this, "密码重置失败");

                            }
                        } catch (Exception e) {
                            ToastUtils.show(FindPasswordActivity.this, "密码重置失败");
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });

    }

    /**
     * Only restyles the button and does not block clicks. true applies the dimmed 'unable' colour
     * and background; false applies the red active style.
     */
    private void setSubmitEnabled(boolean is) {
        if (is) {
            submitButton.setTextColor(getResources().getColor(
                    R.color.btn_big_unable_text));
            submitButton.setBackgroundResource(R.mipmap.btn_submit_unable_bg);
        } else {
            submitButton.setTextColor(getResources().getColor(
                    R.color.btn_big_white_text));
            submitButton.setBackgroundResource(R.drawable.selector_btn_submit_red_bg);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passes true, the dimmed style, when any field is empty after trimming or the trimmed
        // password length is outside 6..30. For example, five characters gives length 5 ≤ 5 and a
        // dimmed button, while six gives the active one.
        if (StringUtils.isEmpty(passwordEdit.getText().toString().trim())
                || passwordEdit.getText().toString().trim().length() <= 5
                || passwordEdit.getText().toString().trim().length() >= 31
                || StringUtils.isEmpty(phoneEdit.getText().toString().trim())
                || StringUtils.isEmpty(codeEdit.getText().toString().trim())) {

            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }

    /**
     * Each what=1 message shows the remaining seconds, disables the button, decrements countdown
     * and reschedules itself after 1000 ms while countdown is still ≥ 0. Starting at 60, the label
     * runs from (60s) down to (1s). The message that shows (0s) takes countdown to -1, and at once
     * restores the '重新获取' label and the enabled button.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                getCodeButton.setText("(" + countdown + "s)");
                getCodeButton
                        .setBackgroundResource(R.drawable.background_bind_phone_msm_checked);
                getCodeButton.setTextColor(getResources().getColor(
                        R.color.follow_up_black_light_text));
                getCodeButton.setEnabled(false);
                countdown--;
                if (countdown >= 0) {
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    getCodeButton.setText("重新获取");
                    getCodeButton.setEnabled(true);
                    getCodeButton
                            .setBackgroundResource(R.drawable.background_bind_phone_msm_normal);
                    getCodeButton.setTextColor(getResources().getColor(
                            R.color.follow_up_important_btn));
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops queued countdown messages so that no tick touches the views of a destroyed
        // activity.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
