/*
 * Shows the launch screen and, after two seconds, either opens a page or starts an automatic
 * login, chosen from saved preferences. decideNextPage starts the welcome-image request, reads the
 * first-start flag, token, login type and saved credentials, and posts exactly one delayed
 * message. The handler maps 0 to the guide page, 1 to the code-login page, 2 to a login by saved
 * code with a social platform, and 3 to a password login. The welcome image loads in parallel
 * through firstShowCallback, which caches the raw reply for starts whose request fails.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.manager.viewmanager.LoginManager;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.mode.FirstComeInfo;
import cn.mivevex.customer.view.authentication.v.LoginWithCodeActivity;
import cn.mivevex.customer.view.base.BaseActivity;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 启动界面
 *
 */
public class SplashActivity extends BaseActivity {
	@ViewInject(R.id.welcome_iv)
	private ImageView welcomeView;

	private ApiClient apiService;

	private FirstComeInfo firstComeInfo;
	private FirstComeInfo.Welcome welcome;

	private boolean isFirstStart;
	private String token;

	String autoLoginCode;
	SHARE_MEDIA societyMedia;

	String username;
	String password;

	/**
	 * Saved login type. 3 selects the stored username and password path; any other value selects
	 * the auto-login code path and its social platform.
	 */
	private int societyLogin;

	private LoginManager loginHelper;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initView() {
		apiService = ApiClient.getInstance();
		loginHelper = new LoginManager(this);
		decideNextPage();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending delayed message, so a splash closed within the two seconds does not
		// navigate.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				startActivity(new Intent(SplashActivity.this, GuideActivity.class));
				finish();
				break;
			case 1:
				startActivity(new Intent(SplashActivity.this, LoginWithCodeActivity.class));
				finish();
				break;
			case 2:
				loginHelper.loginByCode( autoLoginCode, societyMedia, false);
				break;
			case 3:
				loginHelper.login(username, password, token, false);
				break;
			default:
				break;
			}
		};
	};

	private void decideNextPage() {
		// 加载启动页欢迎图数据
		apiService.loadFirstComeInfo(this, firstShowCallback);

		//是否是第一次启动
		isFirstStart = PreferenceUtils.getBoolean(this, "isFirstStart", true);
		//TOKEN
		token = PreferenceUtils.getString(this, "token", "");
		societyLogin = PreferenceUtils.getInt(this, "societyLogin", -1);

		if (societyLogin == 3) {
			username = PreferenceUtils.getString(this, "username", "");
			password = PreferenceUtils.getString(this, "password", "");
			// The credentials are used only when both are non-empty and auto login is switched on;
			// otherwise the code-login page opens.
			if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password) || !PreferenceUtils.getBoolean(this, "isautologin", false)) {
				handler.sendEmptyMessageDelayed(1, 2000);
			} else {
				handler.sendEmptyMessageDelayed(3, 2000);
			}
		} else {
			// judge if auto login
			autoLoginCode = PreferenceUtils.getString(this, "autologincode", "");

			if (StringUtils.isEmpty(autoLoginCode) || !PreferenceUtils.getBoolean(this, "isautologin", false)) {
				// The guide page can only be reached on this branch, that is when no usable
				// auto-login code exists and the first-start flag is still true or missing.
				if (isFirstStart) {
					handler.sendEmptyMessageDelayed(0, 2000);
				} else {
					handler.sendEmptyMessageDelayed(1, 2000);
				}
			} else {
				// Maps the stored type to a platform: 0 QQ, 1 Sina, 2 WeChat, 4 Pinterest.
				// Anything else, including -1 for a missing value, gives WeChat.
				switch (societyLogin) {
				case 0:
					societyMedia = SHARE_MEDIA.QQ;
					break;
				case 1:
					societyMedia = SHARE_MEDIA.SINA;
					break;
				case 2:
					societyMedia = SHARE_MEDIA.WEIXIN;
					break;
				case 4:
					societyMedia = SHARE_MEDIA.PINTEREST;
					break;
				default:
					societyMedia = SHARE_MEDIA.WEIXIN;
					break;
				}
				handler.sendEmptyMessageDelayed(2, 2000);
			}
		}
	}

	private StringCallback firstShowCallback = new StringCallback() {
		@Override
		public void onSuccess(String result) {
			// The raw reply is saved before parsing so onFailure can reuse it when a later request
			// fails.
			PreferenceUtils.putString(SplashActivity.this, "firstShowData", result);
			firstComeInfo = new Gson().fromJson(result, FirstComeInfo.class);
			welcome = firstComeInfo.data.first.welcome;
			if (welcome == null) {
				welcomeView.setImageResource(R.mipmap.login_bg);
				return;
			}
			if (StringUtils.isEmpty(welcome.picture)) {
				welcomeView.setImageResource(R.mipmap.login_bg);
				return;
			}
			ImageLoader.display(welcome.picture, welcomeView);
		}

		@Override
		public void onFailure(String errorMessage) {
			String string = PreferenceUtils.getString(SplashActivity.this, "firstShowData", "");
			if (!StringUtils.isEmpty(string)) {
				FirstComeInfo.Welcome welcome = new Gson().fromJson(string, FirstComeInfo.class).data.first.welcome;
				if (welcome == null) {
					welcomeView.setImageResource(R.mipmap.login_bg);
					return;
				}
				if (StringUtils.isEmpty(welcome.picture)) {
					welcomeView.setImageResource(R.mipmap.login_bg);
					return;
				}
				// Cached data counts only until its end time. With endTime in milliseconds still
				// ahead of now the cached picture is shown; otherwise the default background is
				// shown.
				if (welcome.endTime > System.currentTimeMillis()) {
					ImageLoader.display(welcome.picture, welcomeView);
				} else {
					welcomeView.setImageResource(R.mipmap.login_bg);
				}
			} else {
				welcomeView.setImageResource(R.mipmap.login_bg);
			}
		}
	};
}
