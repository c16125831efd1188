/*
 * Registers an account by phone number, SMS code and password. Getting a code checks the phone,
 * starts a 60-second countdown on countdownHandler and asks ApiClient to send the code. Pressing
 * register checks the fields and calls regist, which fetches a server token, encrypts the password
 * with it and then sends the registration. On success the token from the reply is saved to
 * preferences and to the application, and the page closes. onTextChanged restyles the register
 * button as the fields change, and onDestroy clears pending countdown ticks.
 */
package cn.mivevex.customer.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.core.security.MivevexEncrypt;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.ClearEditText;
import com.pelnevel.core.widget.ClearEditText.OnTextChangeListener;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.util.GenderFormatter;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

/**
 * 注册页面
 *
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, OnTextChangeListener {
	@ViewInject(R.id.phonenumber)
	private ClearEditText phoneInput;
	@ViewInject(R.id.regist_code)
	private ClearEditText codeInput;
	@ViewInject(R.id.password)
	private ClearEditText passwordInput;
	@ViewInject(R.id.title)
	private TextView titleView;
	@ViewInject(R.id.tv_back_icon)
	private TextView backIcon;
	@ViewInject(R.id.get_regist_code_btn)
	private TextView getCodeButton;
	@ViewInject(R.id.regist_btn)
	private TextView registButton;
	@ViewInject(R.id.layout_agreement_tv)
	private TextView agreementText;

	/**
	 * Kept in fields so the nested callbacks in regist can read what onClick captured.
	 */
	private String phone;
	private String password;
	private String code;
	/**
	 * Seconds left before the code button is enabled again, counted down by countdownHandler.
	 */
	private int countdown;

	@Override
	protected void initView() {
		titleView.setText("注册账号");
		backIcon.setText("登录");
		backIcon.setTextColor(getResources().getColor(R.color.follow_up_black_light_text));
		backIcon.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		phoneInput.setOnTextChangeListener(this);
		codeInput.setOnTextChangeListener(this);
		passwordInput.setOnTextChangeListener(this);
		agreementText.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_regist;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_icon:
			finish();
			break;
		case R.id.get_regist_code_btn:
			phone = phoneInput.getText().toString().trim();
			if (!GenderFormatter.isValidPhone(phone)) {
				ToastUtils.show(this, "请输入正确的手机号码!");
				return;
			}

			// The countdown starts before the request, so the button is disabled even if sending
			// fails. A failure shows no message.
			countdown = 60;
			countdownHandler.sendEmptyMessage(1);
			ApiClient.getInstance().requestVerifyCode(this, phone, false, new StringCallback() {
				@Override
				public void onSuccess(String response) {
					ToastUtils.show(RegistActivity.this, "发送成功,请查收验证码!");
				}

				@Override
				public void onFailure(String errorMessage) {
				}
			});
			break;
		case R.id.regist_btn:
			phone = phoneInput.getText().toString().trim();
			password = passwordInput.getText().toString();
			code = codeInput.getText().toString().trim();

			// Invalid input returns without a toast; only the button style from onTextChanged
			// hints why. A password of 5 or 31 characters is refused, and 6 to 30 passes. Unlike
			// onTextChanged, the password length here is taken untrimmed.
			if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(code) || password.length() < 6 || password.length() > 30) {
				return;
			}
			regist();
			break;
		case R.id.layout_agreement_tv:
			WebViewActivity.start(this, "http://www.app.example/html/agreement/customer-register.html", "用户协议", false);
			break;
		}
	}

	/**
	 * 第一步请求密钥 第二步注册
	 */
	private void regist() {
		// The server token is the key for encrypting the password. Registration is sent only after
		// this succeeds. If the request fails, nothing is shown.
		ApiClient.getInstance().requestToken(this, true, new StringCallback() {
			@Override
			public void onSuccess(String response) {
				try {
					String encrypt;
					JSONObject data = new JSONObject(response);
					// The key sits at data.token in the reply. A missing key throws and lands in
					// the catch below, which shows the failure toast.
					String token = data.getJSONObject("data").getString("token");
					if (token != null) {
						// 密码加密
						encrypt = MivevexEncrypt.encrypt(password, token);
						// The field now holds the encrypted text, which is what registAccount
						// sends.
						password = encrypt;
						// 注册
						ApiClient.getInstance().registAccount(RegistActivity.this, phone, password, code, true, new StringCallback() {
							@Override
							public void onSuccess(String response) {
								try {
									JSONObject jsonObject = new JSONObject(response);
									// This local code is the reply status, not the SMS code field.
									// 0 means success; any other value shows the failure toast.
									int code = jsonObject.getInt("code");

									if (code == 0) {
										ToastUtils.show(RegistActivity.this, "注册成功");
										finish();
										JSONObject jsonObject1 = jsonObject.getJSONObject("data");
										JSONObject jsonObject2 = jsonObject1.getJSONObject("token");
										// The lasting login token is read from data.token.token
										// and stored under the same "token" key that the login
										// page reads.
										String formalToken = jsonObject2.getString("token");

										PreferenceUtils.putString(RegistActivity.this, "token", formalToken);
										IDRApplication.getInstance().setToken(formalToken);
									} else {
										ToastUtils.show(RegistActivity.this, "注册失败");
									}
								} catch (Exception e) {
									ToastUtils.show(RegistActivity.this, "注册失败");
								}
							}

							@Override
							public void onFailure(String errorMessage) {
								ToastUtils.show(RegistActivity.this, "注册失败");
							};
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(RegistActivity.this, "注册失败");
				}
			}

			@Override
			public void onFailure(String errorMessage) {
			}
		});
	}

	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				// Each tick shows the remaining seconds, disables the button and reschedules
				// itself one second later. Trace: with countdown at 1 it shows (1s) and drops to
				// 0, which still schedules; the next tick shows (0s), drops to -1 and at once
				// switches to the retry text, so the last number the user sees is 1.
				getCodeButton.setText("(" + countdown + "s)");
				getCodeButton.setBackgroundResource(R.drawable.background_bind_phone_msm_checked);
				getCodeButton.setTextColor(getResources().getColor(R.color.follow_up_black_light_text));
				getCodeButton.setEnabled(false);
				countdown--;
				if (countdown >= 0) {
					countdownHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					getCodeButton.setText("重新获取");
					getCodeButton.setEnabled(true);
					getCodeButton.setBackgroundResource(R.drawable.background_bind_phone_msm_normal);
					getCodeButton.setTextColor(getResources().getColor(R.color.follow_up_important_btn));
				}
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler stops touching the views of a closed page.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The same checks as the register click, but on trimmed text: any empty field, or a
		// password outside 6 to 30 characters, gives the disabled style. This only restyles the
		// button; it stays clickable.
		if (StringUtils.isEmpty(passwordInput.getText().toString().trim()) || passwordInput.getText().toString().trim().length() < 6
				|| passwordInput.getText().toString().trim().length() > 30 || StringUtils.isEmpty(phoneInput.getText().toString().trim())
				|| StringUtils.isEmpty(codeInput.getText().toString().trim())) {
			updateRegistButton(true);
		} else {
			updateRegistButton(false);
		}
	}

	/**
	 * 修改确定按钮样式
	 * 
	 * @param reset
	 *            true为等待输入状态 false为允许提交状态
	 */
	private void updateRegistButton(boolean reset) {
		if (reset) {
			registButton.setTextColor(getResources().getColor(R.color.btn_big_unable_text));
			registButton.setBackgroundResource(R.mipmap.btn_submit_unable_bg);
		} else {
			registButton.setTextColor(getResources().getColor(R.color.btn_big_white_text));
			registButton.setBackgroundResource(R.drawable.selector_btn_submit_red_bg);
		}
	}
}
