package cn.mivevex.customer.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.net.ARequestListener;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码
 *
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener,
		TextWatcher {

	/**
	 * Countdown length in seconds before the code can be requested again.
	 */
	private static final int DEFAULT_TIME = 60;

	@ViewInject(R.id.activity_find_pwd_back_phonenumber)
	private EditText phoneNumber;

	@ViewInject(R.id.activity_find_pwd_back_edittext_registcode)
	private EditText registcode;

	@ViewInject(R.id.activity_find_pwd_back_edittext_password)
	private EditText newPassword;

	@ViewInject(R.id.activity_find_pwd_back_edittext_password2)
	private EditText newPassword2;

	@ViewInject(R.id.activity_find_pwd_back_text)
	private TextView textView;

	@ViewInject(R.id.activity_find_pwd_back_button_get_registcode)
	private RelativeLayout getRegistcode;

	@ViewInject(R.id.activity_find_pwd_back_button_regist)
	private RelativeLayout commit;

	@ViewInject(R.id.activity_find_pwd_back_header_back)
	private ImageView back;

	@ViewInject(R.id.activity_find_pwd_back_yanzheng_time)
	private TextView yanzhengTime;

	private boolean hasRegistCode;

	private boolean hasPassword;

	private boolean hasPassword2;

	private boolean hasPhoneNumber;

	private int now_time;

	private UserManager userManager;

	/**
	 * Countdown driven by message 1, once per second. Each tick shows now_time, then decrements
	 * it. From 60 the display runs 60 down to 1. On the tick that reaches 0 it resets to 60 at
	 * once, about 60 seconds after the first tick.
	 */
	private Handler handle = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == 1) {

				yanzhengTime.setText(now_time + "");
				getRegistcode.setBackgroundColor(getResources().getColor(
						R.color.dr_gray));
				// Re-applied every tick so the button stays gray and disabled until the countdown
				// ends.
				getRegistcode.setClickable(false);
				now_time--;
				// Keeps rescheduling while now_time is still 0 or more after the decrement.
				if (now_time >= 0) {
					handle.sendEmptyMessageDelayed(1, 1000);
				} else {
					textView.setText("重新获取");
					yanzhengTime.setText(DEFAULT_TIME + "");
					getRegistcode.setClickable(true);
					getRegistcode.setBackgroundColor(getResources().getColor(
							R.color.dr_red));

				}
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android rejects the window feature.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pwd);
		// Injection needs the content view set, or the annotated fields stay null.
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		userManager = new UserManager(this);
		getRegistcode.setOnClickListener(this);
		commit.setOnClickListener(this);
		setCommitButtonClickable(false);
		phoneNumber.addTextChangedListener(this);
		registcode.addTextChangedListener(this);
		newPassword.addTextChangedListener(this);
		newPassword2.addTextChangedListener(this);
		back.setOnClickListener(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		handle.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_find_pwd_back_header_back:
			finish();
			break;
		case R.id.activity_find_pwd_back_button_get_registcode:

			String phoneNumberString = phoneNumber.getText().toString();

			// Any non-empty text is accepted; there is no format check.
			if (phoneNumberString.length() > 0
					&& !"".equals(phoneNumberString)) {
				// The countdown starts before the request returns, so it runs whether or not the
				// code is sent.
				now_time = DEFAULT_TIME;
				handle.sendEmptyMessage(1);
				userManager.getRegistCode(phoneNumberString,
						new ARequestListener() {

							@Override
							public void onSuccess(String result) {
								ToastUtils.show(ForgetPwdActivity.this,
										"验证码已发送到您手机，请查收~");
							}

							@Override
							public boolean onError(String error) {
								return false;
							}
						});
			} else {
				ToastUtils.show(this, "请输入手机号码~");
			}
			break;
		case R.id.activity_find_pwd_back_button_regist:

			String phoneStr = phoneNumber.getText().toString();
			String passwordString = newPassword.getText().toString();
			String passwordString2 = newPassword2.getText().toString();
			String registCodeString = registcode.getText().toString();

			// Only equality is checked here. Non-empty fields are handled by enabling the button.
			if (passwordString.equals(passwordString2)) {
				userManager.findPassword(phoneStr, passwordString,
						registCodeString, new ARequestListener() {

							@Override
							public void onSuccess(String result) {
								ToastUtils.show(ForgetPwdActivity.this,
										"密码已找回，请重新登录");
								finish();
							}

							@Override
							public boolean onError(String error) {

								return false;
							}
						});
			} else {

				ToastUtils.show(this, "两次密码输入不一样，请确认~");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// One watcher serves all four fields and does not say which changed, so all four are
		// re-read on every edit.
		if (newPassword.getText().toString().length() > 0) {
			hasPassword = true;
		} else {
			hasPassword = false;
		}

		if (newPassword2.getText().toString().length() > 0) {
			hasPassword2 = true;
		} else {
			hasPassword2 = false;
		}

		if (registcode.getText().toString().length() > 0) {
			hasRegistCode = true;
		} else {
			hasRegistCode = false;
		}

		if (phoneNumber.getText().toString().length() > 0) {
			hasPhoneNumber = true;
		} else {
			hasPhoneNumber = false;
		}

		
		// Commit is enabled only while all four fields hold text.
		setCommitButtonClickable(hasPassword2 && hasPassword && hasPhoneNumber
				&& hasRegistCode);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	// 设置注册按钮的点几事件
	private void setCommitButtonClickable(boolean clickable) {
		// Red when enabled, gray when disabled.
		if (clickable) {
			commit.setBackgroundColor(getResources().getColor(R.color.dr_red));
			commit.setClickable(clickable);
		} else {
			commit.setBackgroundColor(getResources().getColor(R.color.dr_gray));
			commit.setClickable(clickable);
		}
	}

}
