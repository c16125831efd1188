/*
 * Handles sign-in two ways: a typed phone number and password passed to LoginManager.login, or a
 * third-party authorization through the Umeng share API whose callback hands the returned token to
 * LoginManager. initView must run first, because it creates both helpers and fills the phone field
 * from the saved username. In onClick the social buttons only choose a platform, and the shared
 * tail of onClick then calls startOauth, which throttles repeated taps. onActivityResult forwards
 * each result to the share API so that authListener can fire.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.ClearEditText;
import cn.mivevex.customer.R;
import cn.mivevex.customer.manager.viewmanager.LoginManager;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.phonenumber)
	private ClearEditText phoneInput;
	@ViewInject(R.id.password)
	private ClearEditText passwordInput;
	@ViewInject(R.id.tv_back_icon)
	private TextView backIcon;

	private LoginManager loginHelper;

	/**
	 * Time of the last accepted social login tap, in milliseconds. Starting at 0 lets the first
	 * tap through, since the current time is far past 1500.
	 */
	private long lastLoginTime = 0;

	private UMShareAPI shareApi;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView() {
		loginHelper = new LoginManager(this);
		shareApi = UMShareAPI.get(this);

		if (!StringUtils.isEmpty(PreferenceUtils.getString(this, "username", "")))
			phoneInput.setText(PreferenceUtils.getString(this, "username", ""));
		backIcon.setText("返回");
	}

	@Override
	@OnClick({ R.id.login, R.id.register_tv, R.id.forget_password, R.id.weixin_login, R.id.qq_login, R.id.sina_login, R.id.tv_back_icon })
	public void onClick(View v) {
		// Stays null for the password, register, forgot-password and back buttons, so only the
		// three social buttons reach startOauth after the switch.
		SHARE_MEDIA media = null;
		switch (v.getId()) {
		case R.id.login:
			String username = phoneInput.getText().toString().trim();
			// The password is not trimmed, unlike the phone number, so surrounding spaces count as
			// part of it.
			String password = passwordInput.getText().toString();
			String token = PreferenceUtils.getString(this, "token", "");
			if (StringUtils.isEmpty(username)) {
				ToastUtils.show(this, "输入正确的手机号");
				return;
			}
			if (StringUtils.isEmpty(password)) {
				ToastUtils.show(this, "输入正确的密码");
				return;
			}

			// The stored token, which is empty if none is saved, is sent along with the
			// credentials.
			loginHelper.login(username, password, token, true);
			break;
		case R.id.register_tv:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.forget_password:
			startActivity(new Intent(this, FindPasswordActivity.class));
			break;
		case R.id.weixin_login:
			media = SHARE_MEDIA.WEIXIN;
			break;
		case R.id.qq_login:
			media = SHARE_MEDIA.QQ;
			break;
		case R.id.sina_login:
			media = SHARE_MEDIA.SINA;
			break;
		case R.id.tv_back_icon:
			finish();
			break;
		}

		if (media != null) {
			startOauth(media);
		}
	}

	private void startOauth(SHARE_MEDIA media) {
		// Throttles taps. With a tap accepted at t=10000, another at t=11000 only shows the wait
		// toast, while one at t=11600 starts a new authorization and resets the clock.
		if (System.currentTimeMillis() - lastLoginTime < 1500) {
			ToastUtils.show(this, "正在登录，请稍后~");
		} else {
			lastLoginTime = System.currentTimeMillis();
			if (media != null)
				shareApi.doOauthVerify(this, media, authListener);
		}

	}

	private UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			LoginManager helper = new LoginManager(LoginActivity.this);
			// WeChat needs both the access token and the openid from the returned map. Every other
			// platform is sent only its access token together with the platform.
			if (platform == SHARE_MEDIA.WEIXIN) {
				helper.weixinLogin(data.get("access_token"), data.get("openid"), true);
			} else {
				helper.societyLogin(platform, data.get("access_token"), true);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			ToastUtils.show(LoginActivity.this, "授权失败！");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			ToastUtils.show(LoginActivity.this, "取消授权！");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes on the result that the platform's authorization screen returns, so the share API
		// can finish the authorization and reach authListener.
		if (shareApi != null)
			shareApi.onActivityResult(requestCode, resultCode, data);
	}
}
