/*
 * Shows the payment screen for a plan application and submits it through a PaySafePlanPresenter.
 * initData copies the intent extras and this activity's pay callbacks into the presenter, then
 * starts five loads. The PaySafePlanView methods below are the display side for what those loads
 * return. The pay button sends the adapter's selected pay way to the presenter and submits the
 * order. A successful onPayResult posts a PaySafePlanOrderFinishEvent over EventBus. This same
 * activity receives that event in onEventMainThread, which needs the registration made in
 * initViews and dropped in onDestroy.
 */
package cn.mivevex.customer.view.pay.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.core.ActivityStackManager;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.PayWayAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.eventbus.PaySafePlanOrderFinishEvent;
import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.mode.DictionaryInfo;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.customerself.AddressActivity;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.view.pay.helper.PayHelper;
import cn.mivevex.customer.view.pay.helper.PayWayContract;
import cn.mivevex.customer.view.pay.presenter.PaySafePlanPresenter;
import cn.mivevex.customer.view.pay.presenter.impl.PaySafePlanPresenterImpl;
import cn.mivevex.customer.view.pay.v.contract.PaySafePlanView;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class PaySafePlanActivity extends BaseActivity implements View.OnClickListener, PayHelper.PayResultListener,
		PayWayContract.PayActionCallback, PaySafePlanView {
	/** title */
	@ViewInject(R.id.title)
	TextView titleView;
	/** 如果地址为空的提示信息TextView */
	@ViewInject(R.id.tv_address_empty_des)
	TextView addressEmptyView;
	/** 用户姓名 */
	@ViewInject(R.id.txt_user_name)
	TextView userNameView;
	/** 用户电话 */
	@ViewInject(R.id.txt_user_tel)
	TextView userTelView;
	/** 用户地址 */
	@ViewInject(R.id.txt_user_address)
	TextView userAddressView;
	/** 提示RelativeLayout */
	@ViewInject(R.id.rl_prompt)
	RelativeLayout promptLayout;
	/** 最终价格 */
	@ViewInject(R.id.final_price_tv)
	TextView finalPriceView;
	/** 立即支付TextView */
	@ViewInject(R.id.pay_btn)
	TextView payButton;
	/** 方案Icon */
	@ViewInject(R.id.imgV_safe_plan)
	ImageView planImageView;
	/** 滚动TextView */
	@ViewInject(R.id.txt_plan_hit_text)
	TextView hintTextView;
	/** 支付方式ListView */
	@ViewInject(R.id.lv_payway)
	InnerListView payWayListView;
	/** 方案图片的布局参数 */
	ViewGroup.LayoutParams imageLayoutParams;
	/**
	 * Stays null until showPayWays finds a non-empty pay-way list. onClick treats null as "no pay
	 * way can be chosen".
	 */
	private PayWayAdapter payWayAdapter;
	private PaySafePlanPresenter presenter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pay_safe_plan;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Without this registration onEventMainThread never receives the finish event. The
		// matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		titleView.setText("支付");

		// All four views share the single onClick switch below.
		int[] ids = new int[] { R.id.tv_back_icon, R.id.rl_user_address, R.id.imgV_colse_prompt, R.id.pay_btn };
		for (int i : ids) {
			findViewById(i).setOnClickListener(this);
		}

		imageLayoutParams = planImageView.getLayoutParams();
		// Posting defers the sizing until after layout; before layout getWidth returns 0, which
		// would give a height of 0. Integer division truncates: a width of 1080 gives 1080 * 456 /
		// 750 = 492480 / 750 = 656.
		planImageView.post(new Runnable() {

			@Override
			public void run() {
				int l_imgWidth = planImageView.getWidth();
				// 按 750 * 456 的比例根据图片宽度设置高度
				imageLayoutParams.height = l_imgWidth * 456 / 750;

				planImageView.setLayoutParams(imageLayoutParams);
			}
		});
	}

	@Override
	protected void initData() {
		presenter = new PaySafePlanPresenterImpl(this); // 初始化Presenter
		// Both extras fall back to defaults when absent: false here, and 0 for the plan
		// application id below.
		presenter.setShoppingComplex(getIntent().getBooleanExtra("IS_SHOPPING_COMPLEX", false)); // 是否是购物套餐
		presenter.setPayResultListener((PayHelper.PayResultListener) this); // 绑定支付结果回调
		presenter.setPlanApplicationId(getIntent().getIntExtra("planApplicationId", 0)); // 设置方案id
		presenter.setPayActionCallback((PayWayContract.PayActionCallback) this); // 绑定支付方式回调
		requestData();
	}

	/**
	 *  更新地址
	 */
	@Override
	public void showAddress() {
		if (presenter != null) {
			// A null address only shows the empty hint. It leaves whatever name, phone and address
			// text was already shown.
			AddressInfo.Address l_address = presenter.getAddress();
			if (l_address == null) {
				if (addressEmptyView != null) {
					addressEmptyView.setVisibility(View.VISIBLE);
				}
			} else {
				if (addressEmptyView != null) {
					addressEmptyView.setVisibility(View.GONE);
				}
				if (userNameView != null) {
					userNameView.setText(l_address.getName() + "");
				}
				if (userTelView != null) {
					userTelView.setText(l_address.getPhoneNumber());
				}
				if (userAddressView != null) {
					// Area name and street address are joined by a single space.
					StringBuffer l_sb = new StringBuffer().append(l_address.getAreaName()).append(" ").
						 append(l_address.getAddress());
					userAddressView.setText(l_sb.toString());
				}
			}
		}
	}

	/**
	 *  设置最终支付费用，最低显示 0.01
	 */
	@Override
	public void showFinalPrice(double _Price) {
		if (finalPriceView != null) {
			// Any price at or below 0.01, including 0 or a negative value, shows as ￥0.01. The
			// double is concatenated without formatting, so 25.0 shows as "￥25.0".
			finalPriceView.setText("￥" + (_Price > 0.01 ? _Price : 0.01));
		}
	}

	/**
	 *  按钮显示立即支付
	 */
	@Override
	public void showPayNow() {
		payButton.setText("立即支付");
	}

	/**
	 *  立即支付按钮显示为灰色背景
	 */
	@Override
	public void disablePayButton() {
		payButton.setBackgroundResource(R.drawable.selector_btn_submit_grey_bg);
	}

	/**
	 *  按钮显示已支付
	 */
	@Override
	public void showPaid() {
		payButton.setText("已支付");
	}

	/**
	 *  显示套餐图片
	 */
	@Override
	public void showPlanImage(String _Url) {
		// An empty URL leaves the current image in place.
		if (planImageView != null && !TextUtils.isEmpty(_Url)) {
			ImageLoader.displayImage(0, _Url, planImageView);
		}
	}

	/**
	 *  设置滚动 TextView 的文案
	 */
	@Override
	public void showHintText(String _Text) {
		if (hintTextView != null && !TextUtils.isEmpty(_Text)) {
			hintTextView.setText(_Text);
		}
	}

	/**
	 * Fires all five loads in a row, each given this activity as its context.
	 */
	private void requestData() {
		presenter.loadPayWays((Context) this);
		presenter.loadHintText(this);
		presenter.loadFinalPrice(this);
		presenter.loadDefaultAddress(this);
		presenter.loadPlanImage(this);
	}

	/**
	 *  显示支付方式
	 */
	@Override
	public void showPayWays() {
		// The adapter is built only from a non-empty list. Otherwise payWayAdapter stays null and
		// the pay button shows the choose-pay-way toast.
		if (payWayListView != null && !isPayWayListEmpty()) {
			payWayAdapter = new PayWayAdapter(this, presenter.getPayWayPresenter().getPayWays());
			payWayListView.setAdapter(payWayAdapter);
			payWayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> _AdpterView, View _Parent, int _Position, long _PayWayID) {

				}
			});
		}
	}

	private boolean isPayWayListEmpty() {
		// A null presenter, a null pay-way presenter, a null list and an empty list all count as
		// empty.
		return presenter == null || presenter.getPayWayPresenter() == null
				|| presenter.getPayWayPresenter().getPayWays() == null
				|| presenter.getPayWayPresenter().getPayWays().isEmpty();
	}

	@Override
	public void onClick(View _Parent) {
		switch (_Parent.getId()) {
		case R.id.imgV_colse_prompt:
			if (promptLayout != null) {
				promptLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.rl_user_address:
			chooseAddress();
			break;
		case R.id.pay_btn:
			// A null adapter means no pay ways were ever shown, so there is nothing to read a
			// selection from.
			if (presenter != null && payWayAdapter == null) {
				ToastUtils.show(IDRApplication.getInstance().getApplication(), "请选择支付方式");
			} else if (presenter != null) {
				// 1.获取支付方式对象;
				int l_checkPosition = payWayAdapter.getSelectedPosition();
				// The adapter's selected position indexes straight into the presenter's pay-way
				// list. A null entry at that position gives the same toast.
				DictionaryInfo.DictionaryList l_Payway = (DictionaryInfo.DictionaryList) presenter.getPayWayPresenter()
						.getPayWays().get(l_checkPosition);
				if (l_Payway == null) {
					ToastUtils.show(IDRApplication.getInstance().getApplication(), "请选择支付方式");
				} else {
					// 2.设置支付方式;
					presenter.setPayWay(l_Payway.getCode(), l_Payway.getName());
					// 3.设置提交表单;
					presenter.submitOrder(this);
				}
			}
			break;
		case R.id.tv_back_icon:
			finish();
			break;
		}
	}

	/**
	 *  监听支付成功事件的event回调。支付成功 发起跳转
	 */
	public void onEventMainThread(PaySafePlanOrderFinishEvent _Event) {
		// Only a success event acts: the stack is popped back to HomeActivity, then this screen is
		// finished.
		if (_Event.isPaySuccess) {
			// 已经付款成功
			ActivityStackManager.getInstance().popTo(HomeActivity.class);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/** 选择地址 */
	private void chooseAddress() {
		// Request code 1126 is matched in onActivityResult. The current list and position are
		// passed only when the presenter already holds a list.
		Intent _Intent = new Intent(this, AddressActivity.class);
		_Intent.putExtra("cancheck", true);
		// 已有地址列表时，传入当前地址位置和地址列表
		if (presenter != null && presenter.getAddressList() != null) {
			_Intent.putExtra("addressposition", presenter.getAddressPosition());
			_Intent.putExtra("addressList", presenter.getAddressList());
		}
		startActivityForResult(_Intent, 1126);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent _Intent) {
		// Code 1126 returns a chosen address. Code 2006 goes to the pay helper only on RESULT_OK.
		// super is called for every code.
		switch (requestCode) {
		case 1126:
			if (resultCode == RESULT_OK && _Intent != null) {
				// The address is stored in the presenter first, because showAddress reads it back
				// from the presenter.
				AddressInfo.Address _address = (AddressInfo.Address) _Intent.getSerializableExtra("address");
				if (_address != null) {
					//设置地址到本类
					if (presenter != null) {
						presenter.setAddress(_address);
					}
					showAddress();
				}
			}
			break ;
		case 2006:
			if (resultCode == RESULT_OK && presenter != null && presenter.getPayHelper() != null) {
				 presenter.getPayHelper().onActivityResult(requestCode, resultCode, _Intent);
			}
			break ;
		default:
			break;
		}
		super.onActivityResult(requestCode,resultCode,_Intent);
	}

	
	/***************************************************************************************************************************************************************************************************************************
	 * 处理支付 ;
	 * 
	 */
	@Override
	public Activity getActivity() {
		return this;
	}

	
	/**
	 *  支付成功回调
	 */
	@Override
	public void onPayResult(boolean _IsPaySuccess, String _ThirdPayOrOrderCode) {
		if (_IsPaySuccess) {
			// The code string "IS_SHOPPING_COMPLEX" selects the event constructor with the extra
			// true flag; any other code uses the one-argument form. A failed payment posts
			// nothing.
			if (TextUtils.equals(_ThirdPayOrOrderCode, "IS_SHOPPING_COMPLEX")) {
				EventBus.getDefault().post(new PaySafePlanOrderFinishEvent(_IsPaySuccess, true));
			} else {
				EventBus.getDefault().post(new PaySafePlanOrderFinishEvent(_IsPaySuccess));
			}
		}
	}

}
