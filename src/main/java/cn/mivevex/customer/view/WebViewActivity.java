/*
 * Shows a web page in a WebView and turns links under the site's mobileAction prefix into native
 * actions: doctor chat, service chat, skill lists, plan application and payment for redeemed
 * orders. Callers use the start overloads, which pass the address, title, home-reopen choice and
 * right-button action as extras for initView to read. The page address gets the stored customerId
 * before loading, and every link is caught by shouldOverrideUrlLoading, then either handled in
 * handleUrl or loaded in the same view. Payment loads the PAY dictionary, shows a bottom popup,
 * hands the choice to a lazily built PayHelper, and after a successful payment reloads the page
 * with the orderId. The back key and back icon finish the activity and may open SplashActivity
 * when HomeActivity is not active.
 */
package cn.mivevex.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import cn.mivevex.core.util.DialogStackUtils;
import com.pelnevel.core.util.JsonUtils;
import cn.mivevex.core.utils.LogUtils;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.popup.BottomPopupWindow;
import cn.mivevex.customer.util.ChatLauncher;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.home.DoctorSkillListActivity;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;
import cn.mivevex.customer.view.pay.helper.PayHelper;
import cn.mivevex.customer.view.safeplan.v.SafePlanMedicalRecordAddActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * [网页视图]
 * 
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, PayHelper.PayResultListener {
	@ViewInject(R.id.root)
	LinearLayout rootLayout;
	@ViewInject(R.id.webview)
	private WebView webView;
	@ViewInject(R.id.tv_back_icon)
	private TextView backIconView;
	@ViewInject(R.id.title)
	private TextView titleView;
	@ViewInject(R.id.tv_right_text_title)
	private TextView rightTextView;

	private BottomPopupWindow orderPopup;
	private PayHelper payPopup;
	private ArrayList<DictionaryInfo.DictionaryList> dictionaryList;

	/**
	 * Read from preferences with 0 as the default. It is added to the loaded address and passed to
	 * every chat launch.
	 */
	private int customerId;
	private String address;
	private String pageTitle;
	/**
	 * Set by redeemOrder links. Being a field, a failed parse keeps the previous order's id, and
	 * the pay popup and post-payment reload read it later.
	 */
	private int orderId = 0;
	/**
	 * -1 keeps the right button hidden. Any other value shows it, but only 1 sets its label, and a
	 * click on it always opens the service chat.
	 */
	private int rightAction = -1;

	// 是否需要打开首页,默认为开启
	private boolean needOpenHome = true;

	/**
	 * The shorter overloads fill in rightAction -1 or needOpenHome true.
	 */
	public static void start(Context context, String address, String title, boolean needOpenHome, int rightAction) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("address", address);
		intent.putExtra("title", title);
		intent.putExtra("need_to_open_home_if_not_exist", needOpenHome);
		intent.putExtra("WEBVIEW_ACTIVITY_RIGHT_ACTION", rightAction);
		context.startActivity(intent);
	}

	public static void start(Context context, String address, String title, boolean needOpenHome) {
		start(context, address, title, needOpenHome, -1);
	}

	public static void start(Context context, String address, String title, int rightAction) {
		start(context, address, title, true, rightAction);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview;
	}

	@Override
	protected void initView() {
		backIconView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		rightTextView.setTextColor(getResources().getColor(R.color.text_title_bar_black));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setLoadWithOverviewMode(true);
		address = getIntent().getStringExtra("address");
		pageTitle = getIntent().getStringExtra("title");
		// Defaults to true, so callers that omit the extra still get the home-reopen behaviour on
		// exit.
		needOpenHome = getIntent().getBooleanExtra("need_to_open_home_if_not_exist", true);
		rightAction = getIntent().getIntExtra("WEBVIEW_ACTIVITY_RIGHT_ACTION", -1);
		if (rightAction != -1) {
			rightTextView.setVisibility(View.VISIBLE);
		}
		switch (rightAction) {
		case 1:
			rightTextView.setText("联系陪诊师");
			break;

		default:
			break;
		}
		customerId = PreferenceUtils.getInt(this, "customerId", 0);
		// With an empty address nothing is loaded and no WebViewClient is set, leaving a blank
		// page.
		if (!StringUtils.isEmpty(address)) {
			if (!StringUtils.isEmpty(pageTitle)) {
				titleView.setText(pageTitle);
			}
			// Only an exact match on the site root gets zoom controls; initial scale 1 together
			// with the wide viewport and overview mode starts the page zoomed out to fit its
			// width.
			if (address.equals("http://www.health-app.example")) {
				webSettings.setBuiltInZoomControls(true);
				// 设置可以支持缩放
				webSettings.setSupportZoom(true);
				webSettings.setUseWideViewPort(true);
				webView.setInitialScale(1);
			}
			address = StringUtils.addUrlParam(address, "customerId", customerId);
			LogUtils.debug("address", address);
			webView.setWebChromeClient(new WebChromeClient());
			webView.loadUrl(address);

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 从其他页面跳转到该页面，点击页面超链接后下一页面的url
					if (!StringUtils.isEmpty(url) && url.startsWith("http://www.health-app.example/mobileAction")) {
						handleUrl(url);
					} else {
						// 根据传入的参数再去加载新的网页
						view.loadUrl(url);
					}
					return true;
				}

				// webView转菊花开始
				@Override
				public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Shown on every page start and dismissed in onPageFinished, so redirects pair
					// each show with a dismiss.
					DialogStackUtils.showLoading(WebViewActivity.this, R.string.loading);
				};

				// webView转菊花结束
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					DialogStackUtils.dismissLoading();
				};
			});
		}
	}

	/**
	 * url截取
	 * 
	 * @param url
	 */
	private void handleUrl(String url) {
		// Splits on "?" and "&" and then "=", without URL decoding. For example,
		// "...chatDoctor.html?doctorId=12&x" gives {doctorId: "12", x: ""}. A URL with no "?" does
		// nothing, and that includes the final fallback load.
		String[] items = url.split("\\?");
		if (items.length > 1) {
			String[] paras = items[1].split("&");
			Map<String, String> paramMap = new HashMap<String, String>();
			for (int i = 0; i < paras.length; i++) {
				String[] pair = paras[i].split("\\=");
				paramMap.put(pair[0], pair.length > 1 ? pair[1] : "");
			}
			// 获取doctorId参数,并跳转到该id的定向
			if (url.startsWith("http://www.health-app.example/mobileAction/doctor/chatDoctor.html")) {
				int doctorId = 0;
				try {
					// A missing or non-numeric doctorId makes Integer.valueOf throw
					// NumberFormatException, leaving 0, so no chat is started.
					doctorId = Integer.valueOf(paramMap.get("doctorId"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (doctorId > 0) {
					ChatLauncher.startChat(this, customerId, doctorId, 2, 1, CustomerChatActivity.class, ChatCache.getInstance(this));
				}

			} else if (url.startsWith("http://www.health-app.example/mobileAction/doctor/skillDoctorList.html")) {
				// 擅长疾病
				int optionId = 0;
				try {
					optionId = Integer.valueOf(paramMap.get("optionId"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (optionId > 0) {
					Intent intent = new Intent(this, DoctorSkillListActivity.class);
					// The current page title is reused as the option name shown by the skill list.
					intent.putExtra("optionName", pageTitle);
					intent.putExtra("optionId", optionId);
					startActivity(intent);
				}
			}else if (url.startsWith("http://www.health-app.example/mobileAction/adminService/chatService.html")) {
				// 联系客服
					ChatLauncher.startChat(this, customerId, 1, 3, 2, CustomerChatActivity.class, ChatCache.getInstance(this));
			} else if (url.startsWith("http://www.health-app.example/mobileAction/customer/redeemOrder.html")) {
				// 兑换品付款
				try {
					orderId = Integer.valueOf(paramMap.get("orderId"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (orderId > 0) {
					// The dictionary is fetched only the first time; after that the cached list
					// opens the popup at once.
					if (dictionaryList != null && dictionaryList.size() > 0) {
						showActionPopup();
					} else {
						loadDictionary();
					}
				}

			} else if (url.startsWith("http://www.health-app.example/mobileAction/customer/plan/application.html")) {
				// 跳转填写病例页面
				ApiClient.getInstance().applyPlan(this, true, new StringCallback() {
					
					@Override
					public void onSuccess(String rspJson) {
						ActivityUtils.startActivity(WebViewActivity.this, SafePlanMedicalRecordAddActivity.class);
						if (IDRApplication.getInstance().getUserInfo() != null && IDRApplication.getInstance().getUserInfo().getData().getCustomer() != null
								&& IDRApplication.getInstance().getUserInfo().getData().getCustomer().planInfo != null) {
							UserInfo.Customer.PlanInfo planInfo = IDRApplication.getInstance().getUserInfo().getData().getCustomer().planInfo;
							if (planInfo.planFlowState == 0) {
								planInfo.planFlowState = 1;
								// 更新Preference
								PreferenceUtils.putString(WebViewActivity.this, "userInfo", JsonUtils.toJson(IDRApplication.getInstance().getUserInfo()));
							}
						}
						WebViewActivity.this.finish();
					}
					
					@Override
					public void onFailure(String errorMsg) {
						
					}
				});

			} else {
				// Other action URLs that carry a query string are loaded in place.
				webView.loadUrl(url);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is taken out of the layout before destroy, as the platform requires it to be
		// detached first.
		rootLayout.removeView(webView);
		webView.destroy();
	}

	/**
	 * 重写按钮键盘监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs in three stages: it dismisses a visible loading dialog, else steps back in web
		// history, else leaves the activity.
		boolean flag = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (DialogStackUtils.isShowing()) {
				// 存在progressbar
				DialogStackUtils.dismissLoading();
			} else {
				if (webView.canGoBack()) { // 如果不存在progressbar&&存在历史记录，直接返回上个网页&&返回事件
					webView.goBack();
				} else {
					// HomeActivity.isActive false means no home screen is running, so
					// SplashActivity is started to keep the user inside the app.
					if (needOpenHome && !HomeActivity.isActive) {
						startActivity(new Intent(this, SplashActivity.class));
					}
					finish();
				}
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回事件
		case R.id.tv_back_icon:
			if (needOpenHome && !HomeActivity.isActive) {
				startActivity(new Intent(WebViewActivity.this, SplashActivity.class));
			}
			finish();
			break;
		case R.id.tv_right_text_title:
			// 联系陪诊师
			ChatLauncher.startChat(this, customerId, 1, 3, 2, CustomerChatActivity.class, ChatCache.getInstance(getApplication()));
			break;
		default:
			break;
		}
	}

	private void showActionPopup() {
		if (dictionaryList != null && dictionaryList.size() > 0) {
			// The popup is created once and reused. Its listener reads orderId when an option is
			// picked, so it always pays the most recently parsed order.
			if (orderPopup == null) {
				orderPopup = new BottomPopupWindow(this);
				orderPopup.setOnActionSelectListener(new BottomPopupWindow.OnActionSelectListener() {
					@Override
					public void onActionSelect(String name, String value /* 服务字典对应value */) {
						// The order matters: PayHelper needs the order id and payment choice set
						// before startPay.
						getPayPopup().setOrderId(orderId);
						getPayPopup().setPayment(name, value);
						getPayPopup().startPay(name);
					}
				});
			}
			orderPopup.show(rootLayout, Gravity.BOTTOM, 0, 0);
		}
	}

	private PayHelper getPayPopup() {
		if (payPopup == null) {
			payPopup = new PayHelper(this);
			// Built once with act type 31 and shared by the popup listener and onActivityResult.
			payPopup.setActType(31);
		}

		return payPopup;
	}

	private void loadDictionary() {
		// Skips the request if a list is already cached. A non-empty result is also stored in the
		// application for other screens and opens the popup.
		if (dictionaryList == null || dictionaryList.size() <= 0) {
			ApiClient.getInstance().getDictionary(this, "PAY", DictionaryInfo.class, true, new DataCallback() {

				@Override
				public void onSuccess(Object data) {
					dictionaryList = ((DictionaryInfo) data).getData().getDictionaryList();
					if (dictionaryList != null && dictionaryList.size() > 0) {
						IDRApplication.getInstance().setPayDictionaryList(dictionaryList);
						showActionPopup();
					}
				}

				@Override
				public void onFailure(String errorMsg) {

				}
			});
		}
	}

	@Override
	public Activity getActivity() {
		// Gives PayHelper, through PayResultListener, the activity to work with.
		return this;
	}

	@Override
	public void onPayResult(boolean isok, String msg) {
		if (isok) {
			// 支付成功时，重置url
			webView.loadUrl(StringUtils.addUrlParam(address, "orderId", orderId));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 2006 is only passed to PayHelper when the result is RESULT_OK; the order
			// popup is closed first.
			case 2006:
				if (orderPopup != null) {
					orderPopup.close();
				}
				getPayPopup().handleActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

}
