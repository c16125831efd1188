/*
 * Shows one order passed in the intent and drives its payment. initData fills the views from the
 * order and lets setState pick the status text and pay-button visibility from state, creation type
 * and check result. The pay button opens a channel chooser and requests a charge from the server,
 * then hands it to WXPayEntryActivity in this package under request code 1111. onActivityResult
 * reads "pay_result" and, on "success", confirms the payment with the server. It then marks the
 * order paid, opens the success screen and returns result 2222 with the list position and new
 * state. Failures along this path share one lazily built dialog.
 */
package cn.mivevex.customer.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ShowPicBuyDrugAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.dialog.ChoosePayWayDialog;
import cn.mivevex.customer.dialog.DRDialog;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.MyOrderInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.utils.StringUtils;
import cn.mivevex.core.utils.TimeUtil;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.view.widget.CircleImageView;
import cn.mivevex.customer.view.widget.InnerGridView;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.activity_order_detail_header_back)
	private ImageView backIv;
	@ViewInject(R.id.activity_order_detail_doctorpic)
	private CircleImageView doctorPicIv;
	@ViewInject(R.id.activity_order_deatil_doctorname)
	private TextView doctorNameTv;
	@ViewInject(R.id.activity_order_detail_call_phone_ly)
	private LinearLayout callLy;
	@ViewInject(R.id.activity_order_detail_address)
	private TextView addressTv;
	@ViewInject(R.id.activity_order_detail_nameandphone)
	private TextView nameAndPhoneTv;
	@ViewInject(R.id.activity_order_detail_drugstate)
	private TextView drugStateTv;
	@ViewInject(R.id.activity_order_detail_drugs)
	private TextView drugsTv;
	@ViewInject(R.id.activity_order_detail_orderid)
	private TextView orderIdTv;
	@ViewInject(R.id.activity_order_detail_drugnum)
	private TextView drugNumTv;
	@ViewInject(R.id.activity_order_detail_drugunit)
	private TextView drugUnitTv;
	@ViewInject(R.id.activity_order_detail_time)
	private TextView timeTv;
	@ViewInject(R.id.activity_order_detail_money)
	private TextView priceTv;
	@ViewInject(R.id.activity_order_detail_wuliuinfo)
	private TextView wuliuInfoTv;
	@ViewInject(R.id.activity_order_detail_paystate)
	private TextView payStateTv;
	@ViewInject(R.id.activity_order_detail_foot_btn)
	private Button payBtn;

	@ViewInject(R.id.activity_pic_buydrug_gv)
	private InnerGridView picBuyDrugGv;// 拍照购药的缩略图
	@ViewInject(R.id.activity_order_customer_pic_drug)
	private LinearLayout orderCustomerPicDrug;// 拍照购药
	@ViewInject(R.id.activity_order_checked_fail)
	private LinearLayout orderCheckedFail;// 审核失败原因layout
	@ViewInject(R.id.activity_order_checked_fail_des)
	private TextView orderCheckedFailDes;// 审核失败原因描述 text

	private ShowPicBuyDrugAdapter drugAdapter;

	/**
	 * Deserialized from the "order" extra in initData and read by setState, the payment callbacks
	 * and onItemClick.
	 */
	private MyOrderInfo.Order order;
	private UserManager userManager;
	/**
	 * Index passed in by the caller (-1 if absent); it is sent back unchanged after payment so the
	 * caller can update that row.
	 */
	private int position;
	private DRDialog payFailDialog;
	@Override
	protected int initLayout() {
		return R.layout.activity_order_detail;
	}

	@Override
	protected void initView() {
		callLy.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		backIv.setOnClickListener(this);
		picBuyDrugGv.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		order = (MyOrderInfo.Order) getIntent().getSerializableExtra("order");
		position = getIntent().getIntExtra("position", -1);
		// Province, city and street are joined with no separator between them.
		addressTv.setText(order.getProvinceName() + order.getCityName()
				+ order.getAddress());
		nameAndPhoneTv.setText(order.getAddressName() + " "
				+ order.getAddressPhoneNumber());
		drugNumTv.setText(order.getBuyNumber() + "");
		timeTv.setText(TimeUtil.timeNoHM(order.getCreateTime()));
		priceTv.setText("￥" + order.getDrugMoney() + "元");
		String doctor = "";
		if (!StringUtils.isEmpty(order.getDoctorName())) {
			doctor = order.getDoctorName();
		}
		// Creation type 1 shows the doctor's avatar and name. Type 2 is a photo purchase: it shows
		// the photo grid, the current customer's avatar and a fixed label. Any other type leaves
		// these views as laid out.
		if (order.getCreateType() == 1) {
			orderCustomerPicDrug.setVisibility(View.GONE);
			ImageUtil.displayNormalImgDoctor(order.getDoctorAvatar(),
					doctorPicIv);
			doctorNameTv.setText(doctor + "  医师");
		} else if (order.getCreateType() == 2) {
			orderCustomerPicDrug.setVisibility(View.VISIBLE);
			// The grid only gets an adapter when there is at least one image URL, so an empty or
			// null list leaves it blank.
			if (order.getImageUrls() != null && order.getImageUrls().size() > 0) {
				drugAdapter = new ShowPicBuyDrugAdapter(this, order.getImageUrls());
				picBuyDrugGv.setAdapter(drugAdapter);
			}
			ImageUtil.displayNormalImgDoctor(IDRApplication.getInstance()
					.getUserInfo().data.customer.getAvatar(), doctorPicIv);
			doctorNameTv.setText("拍照购药");
		}
		drugStateTv.setText(order.getDrugTypeName());
		StringBuilder stringBuilder = new StringBuilder();
		// Drugs are written as name, amount and unit with "、" between entries but not after the
		// last. For example, two drugs A (2, 盒) and B (1, 瓶) give "A2盒、B1瓶".
		for (int i = 0; i < order.getDrugs().size(); i++) {
			if (i == order.getDrugs().size() - 1) {
				stringBuilder.append(order.getDrugs().get(i).name
						+ order.getDrugs().get(i).amount
						+ order.getDrugs().get(i).unit);
			} else {
				stringBuilder.append(order.getDrugs().get(i).name
						+ order.getDrugs().get(i).amount
						+ order.getDrugs().get(i).unit + "、");
			}
		}
		drugsTv.setText(stringBuilder.toString());
		setState(payStateTv, order.getState(), order.getCreateType(),
				order.getCheckResult());
	}

	// 判定订单的状态，
	private void setState(TextView textView, int state, int orderType,
			int checkedResult) {
		// State 1 is unpaid and shows the pay button. State 2 hides it and, for photo purchases,
		// shows the check result instead of a plain paid label. Other states change neither the
		// text nor the button.
		switch (state) {
		case 1:
			textView.setText("未付款");
			payBtn.setVisibility(View.VISIBLE);
			break;
		case 2:
			if (orderType == 1) {
				textView.setText("已付款");
			} else if (orderType == 2) {
				// 拍照购药的订单，0待审核，1审核通过，2审核被拒
				switch (checkedResult) {
				case 0:
					textView.setText("药方审核中");
					break;
				case 1:
					textView.setText("药方审核通过");
					break;
				case 2:
					// The failure-reason block is shown only when a reason is present; the status
					// text is set either way.
					if (!StringUtils.isEmpty(order.getCheckFailReasons())) {
						orderCheckedFail.setVisibility(View.VISIBLE);
						orderCheckedFailDes.setText(order.getCheckFailReasons());
					}
					textView.setText("药方审核失败");
					break;

				default:
					break;
				}
			}
			payBtn.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_order_detail_header_back:
			finish();
			break;
		case R.id.activity_order_detail_foot_btn:// 购买
			showDialogBuyDrug();
			break;
		case R.id.activity_order_detail_call_phone_ly:// 拨打电话
			new DRDialog(this, "咨询电话400-0000000", "是否拨打客服电话咨询？",
					new DRDialog.DRDialogOnclickListener() {

						@Override
						public void submit() {
							// ACTION_CALL places the call directly instead of opening the dialer,
							// which on Android needs the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL);
							Uri data = Uri.parse("tel:" + "4000000000");
							intent.setData(data);
							startActivity(intent);
						}

						@Override
						public void cancel() {
						}
					}).show();
			break;
		default:
			break;
		}
	}

	public void showDialogBuyDrug() {
		ChoosePayWayDialog dialog = new ChoosePayWayDialog(this,
				new ChoosePayWayDialog.onItemClick() {

					@Override
					public void onClick(String str) {
						// userManager is created only here, on the first channel choice, and
						// onActivityResult later reuses this instance to confirm the payment.
						if (userManager == null) {
							userManager = new UserManager(OrderDetailActivity.this);
						}
						userManager.pleasePay(order.getOrderId(), str,
								new ARequestListener() {

									@Override
									public void onSuccess(String data) {
										try {
											// The charge object is read from the "data" object of
											// the response. A missing key throws a JSONException,
											// which lands in the catch and shows the failure
											// dialog.
											JSONObject jsonObject = new JSONObject(
													data).getJSONObject("data");
											JSONObject charge = jsonObject
													.getJSONObject("charge");
											Intent intent = new Intent();
											String packageName = getPackageName();
											ComponentName componentName = new ComponentName(
													packageName, packageName
															+ ".wxapi.WXPayEntryActivity");
											intent.setComponent(componentName);
											intent.putExtra(
													"com.pingplusplus.android.PaymentActivity.CHARGE",
													charge.toString());
											// The request code 1111 must match the check in
											// onActivityResult, or the payment result is ignored.
											startActivityForResult(intent, 1111);
										} catch (Exception e) {
											e.printStackTrace();
											showPayFailDialog();
										}
									}

									@Override
									public boolean onError(String error) {
										return false;
									}
								});
					}
				});
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK the extras are expected to carry "pay_result". Any value other than
		// "success" or "fail" is treated as a cancelled payment.
		if (requestCode == 1111) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/* 处理返回值
				 * "success" - 支付成功
				 * "fail"    - 支付失败
				 * 其他      - 取消支付
				 */
				if (result.equals("success")) {
					// A "success" from the payment screen is confirmed with the server before the
					// order is treated as paid.
					userManager.isPay(order.getOrderId(), new ARequestListener() {
						@Override
						public void onSuccess(String data) {
							try {
								 // Only code 5001 counts as unpaid; any other code is handled as a
								 // successful payment.
								 if (new JSONObject(data).getInt("code") == 5001) {//未付款
									 showPayFailDialog();
								}else {// 付款成功
									// The local order is marked as state 2 (paid) so the result
									// intent carries the new state. Result code 2222, together
									// with the position, lets the caller update its list before
									// this screen finishes.
									order.setState(2);// 支付成功
									startActivity(new Intent(OrderDetailActivity.this,PaySucessActivity.class));
									Intent intent = new Intent();
									intent.putExtra("position", position);
									intent.putExtra("state", order.getState());
									setResult(2222, intent);
									finish();
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public boolean onError(String error) {
							showPayFailDialog();
							 return false;
						}
					});
				} else if (result.equals("fail")) {
					showPayFailDialog();
				} else {
					ToastUtils.show(this, "您已经取消付款!");
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				ToastUtils.show(this, "您已经取消付款");
			}
		}
	}
	
	private void showPayFailDialog(){
		// The dialog is built once and reused, so repeated failures show the same instance.
		if (payFailDialog == null) {
			payFailDialog = new DRDialog(this, "提示", "购买出现故障,请联系客服,联系电话： 400-0000000",new DRDialog.DRDialogOnclickListener() {
				@Override
				public void submit() {
				}
				@Override
				public void cancel() {
				}
			});
			// With the left button hidden, the dialog offers a single button to close it.
			payFailDialog.hideLeftButton();
		}
		payFailDialog.show();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent2 = new Intent(this, ShowChatImageActivity.class);
		// The clicked grid position indexes the same image URL list the adapter was built from,
		// and that URL is passed on to the image viewer.
		intent2.putExtra("chatimage", order.getImageUrls().get(position));
		startActivity(intent2);
	}
}
