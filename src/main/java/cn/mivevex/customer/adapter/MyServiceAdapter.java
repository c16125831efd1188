/*
 * Binds a mixed list of consultation-service orders and drug orders to list rows, and drives the
 * payment, confirmation, refund and review actions on those rows. getItemViewType sends each row
 * to getServiceOrder or getDrugOrder. Each of these inflates or recycles a row, fills it from
 * MyOrderInfo.Order, and turns the order state into a label and buttons through setState or
 * setDrugState. A pay click stores the row in currentOrder, lets the user pick a pay way, requests
 * a charge through UserManager and starts a payment activity for a result. isPay then takes that
 * result, checks it with the server and updates the stored order so the row redraws.
 */
package cn.mivevex.customer.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.dialog.BuyDialog;
import cn.mivevex.customer.dialog.ChoosePayWayDialog;
import cn.mivevex.customer.dialog.DRDialog;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.MyOrderInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.core.utils.TimeUtil;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.view.MyServiceActivity;
import cn.mivevex.customer.view.NewServiceDetailActivity;
import cn.mivevex.customer.view.OrderCommentActivity;
import cn.mivevex.customer.view.message.RefundActivity;
import cn.mivevex.customer.view.widget.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceAdapter extends AbstractAdapter<MyOrderInfo.Order> {
	/**
	 * getItemViewType returns these values. Both are below VIEW_TYPE_COUNT, since the list view
	 * needs view types from 0 up to the count minus one.
	 */
	private final static int SERVICE_TYPE_FLAG = 1, DRUG_TYPE_FLAG = 2;

	private DRDialog payFailDialog;

	private UserManager userManager;
	/**
	 * Index in mList of the row last tapped for payment or another action. isPay reads it after
	 * the payment activity returns, so it must still point at the same order then.
	 */
	private int currentOrder;
	private final int VIEW_TYPE_COUNT = 3;

	public MyServiceAdapter(Context context, List<MyOrderInfo.Order> datas) {
		super(context, datas);
	}

	/**
	 * Holder of the service row bound most recently. TvListener only reads its view ids, and these
	 * are the same on every row because all service rows inflate the same layout.
	 */
	ServiceViewHolder holder = null;

	public View getServiceOrder(final int position, View convertView) {
		MyOrderInfo.Order serviceRecord = mList.get(position);

		if (convertView == null) {

			holder = new ServiceViewHolder();

			convertView = View.inflate(mContext, R.layout.item_my_service, null);

			holder.headPic = (CircleImageView) convertView.findViewById(R.id.my_service_head_img);
			holder.doctorName = (TextView) convertView.findViewById(R.id.my_service_doctorname);
			holder.doctorJob = (TextView) convertView.findViewById(R.id.my_service_doctorjob);
			holder.doctorState = (TextView) convertView.findViewById(R.id.my_service_state);
			holder.doctrServicePic = (ImageView) convertView.findViewById(R.id.my_service_img);
			holder.doctorServiceName = (TextView) convertView.findViewById(R.id.my_service_name);
			holder.doctorServiceDays = (TextView) convertView.findViewById(R.id.my_service_days);
			holder.doctorServiceTime = (TextView) convertView.findViewById(R.id.my_service_times);
			holder.doctorServicePrice = (TextView) convertView.findViewById(R.id.my_service_price);
			holder.payService = (TextView) convertView.findViewById(R.id.my_service_pay);
			holder.drawbackService = (TextView) convertView.findViewById(R.id.my_service_drawback);
			holder.serviceCase = (TextView) convertView.findViewById(R.id.service_case);

			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
		}

		// Listeners are set on every bind, not only at inflation, because a recycled row may now
		// show a different position.
		holder.payService.setOnClickListener(new TvListener(position));
		holder.drawbackService.setOnClickListener(new TvListener(position));
		holder.serviceCase.setOnClickListener(new TvListener(position));

		ImageUtil.displayNormalImgDoctor(serviceRecord.getDoctorAvatar(), holder.headPic);
		holder.doctorName.setText(serviceRecord.getDoctorName());

		holder.doctorServiceName.setText(serviceRecord.getServiceMirrorName());
		// The price is shown between the yuan sign and the unit, so a price of 50 gives "￥50元".
		holder.doctorServicePrice.setText("￥" + serviceRecord.getPrice() + "元");

		// 默认和待付款状态未计时，不显示结束时间
		if (serviceRecord.getState() == 0 || serviceRecord.getState() == 1) {
			holder.doctorServiceTime.setText("");
		} else {
			holder.doctorServiceTime.setText(TimeUtil.timeNoHM(serviceRecord.getEndTime()));
		}
		holder.doctorServiceDays.setText(serviceRecord.getServiceDay() + "天");

		// A null or empty title clears the text, so a recycled row does not keep the previous
		// doctor's title.
		if (serviceRecord.getDoctorTitle() != null && serviceRecord.getDoctorTitle().length() > 0) {
			holder.doctorJob.setText(serviceRecord.getDoctorTitle());
		} else {
			holder.doctorJob.setText("");
		}

		// Sets the state label and the visibility and text of the pay and refund buttons for this
		// order's state.
		setState(serviceRecord.getState(), holder.doctorState, holder.payService, holder.drawbackService);
		return convertView;
	}

	public View getDrugOrder(final int position, View convertView) {
		MyOrderInfo.Order order = mList.get(position);
		DrugViewHolder holder;

		if (convertView == null) {
			holder = new DrugViewHolder();
			convertView = View.inflate(mContext, R.layout.item_my_drug_order, null);

			holder.doctorPicIv = (CircleImageView) convertView.findViewById(R.id.drug_order_head_img);
			holder.doctorNameTv = (TextView) convertView.findViewById(R.id.drug_order_doctorname);
			holder.doctorTitleTv = (TextView) convertView.findViewById(R.id.drug_order_doctorjob);
			holder.stateTv = (TextView) convertView.findViewById(R.id.drug_order_state);
			holder.drugStateTv = (TextView) convertView.findViewById(R.id.drug_order_drugstate);
			holder.drugAmoutTv = (TextView) convertView.findViewById(R.id.drug_order_amout);
			holder.drugUnitTv = (TextView) convertView.findViewById(R.id.drug_order_unit);
			holder.timeTv = (TextView) convertView.findViewById(R.id.drug_order_times);
			holder.drugsTv = (TextView) convertView.findViewById(R.id.drug_order_drugs);
			holder.priceTv = (TextView) convertView.findViewById(R.id.drug_order_price);
			holder.payTv = (TextView) convertView.findViewById(R.id.drug_order_pay);

			convertView.setTag(holder);
		} else {
			holder = (DrugViewHolder) convertView.getTag();
		}

		// Create type 1 shows the prescribing doctor. Create type 2 shows the signed-in customer's
		// own avatar under a fixed "photo drug purchase" label and hides the title row.
		if (order.getCreateType() == 1) {
			ImageUtil.displayNormalImgDoctor(order.getDoctorAvatar(), holder.doctorPicIv);
			holder.doctorNameTv.setText(order.getDoctorName());
			holder.doctorTitleTv.setVisibility(View.VISIBLE);
			if (order.getDoctorTitle() != null && order.getDoctorTitle().length() > 0) {
				holder.doctorTitleTv.setText(order.getDoctorTitle());
			} else {
				holder.doctorTitleTv.setText("");
			}
		} else if (order.getCreateType() == 2) {
			ImageUtil.displayNormalImgDoctor(IDRApplication.getInstance().getUserInfo().data.customer.getAvatar(), holder.doctorPicIv);
			holder.doctorNameTv.setText("拍照购药");
			holder.doctorTitleTv.setVisibility(View.GONE);
		}
		if (order.getDrugTypeName() != null) {
			holder.drugStateTv.setText(order.getDrugTypeName());
		} else {
			holder.drugStateTv.setText("");
		}

		setDrugState(holder.stateTv, order.getState(), holder.payTv, order.getCreateType(), order.getCheckResult());

		holder.drugAmoutTv.setText(order.getBuyNumber() + "");

		holder.timeTv.setText(TimeUtil.timeNoHM(order.getCreateTime()));

		// Joins each drug as name, amount and unit, with "、" between items and none after the
		// last. For example, "A",2,"盒" and "B",1,"瓶" give "A2盒、B1瓶". An empty drug list gives an
		// empty string.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < order.getDrugs().size(); i++) {
			if (i == (order.getDrugs().size() - 1)) {
				builder.append(order.getDrugs().get(i).name + order.getDrugs().get(i).amount + order.getDrugs().get(i).unit);
			} else {
				builder.append(order.getDrugs().get(i).name + order.getDrugs().get(i).amount + order.getDrugs().get(i).unit).append("、");
			}
		}
		holder.drugsTv.setText(builder.toString());

		holder.priceTv.setText("￥" + order.getDrugMoney() + "元");

		// The pay button stores currentOrder before opening the pay-way dialog, so isPay later
		// updates this order.
		holder.payTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentOrder = position;
				showDialogBuyDrug(position);
			}
		});

		return convertView;
	}

	/**
	 * Only states 1 and 2 set a label; other states show an empty label and hide the pay button. In
	 * state 2, the label for create type 2 depends on the prescription check result (0, 1 or 2).
	 */
	private void setDrugState(TextView stateTv, int state, TextView payTv, int createType, int checkResult) {
		// Cleared first so a recycled row does not keep an earlier label; only the cases below set
		// a new one.
		stateTv.setText("");
		switch (state) {
		case 1:
			stateTv.setText("待付款");
			payTv.setVisibility(View.VISIBLE);
			break;
		case 2:
			if (createType == 1) {
				stateTv.setText("付款成功");
			} else if (createType == 2) {
				switch (checkResult) {
				case 0:
					stateTv.setText("药方审核中");
					break;
				case 1:
					stateTv.setText("药方审核通过");
					break;
				case 2:
					stateTv.setText("药方审核失败");
					break;
				default:
					break;
				}
			}
			payTv.setVisibility(View.GONE);
			break;
		default:
			payTv.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	View getView(int position, View convertView) {
		// getItemViewType yields only the two flags, so one of the two binders always runs.
		switch (getItemViewType(position)) {
		case SERVICE_TYPE_FLAG:
			convertView = getServiceOrder(position, convertView);
			break;
		case DRUG_TYPE_FLAG:
			convertView = getDrugOrder(position, convertView);
			break;
		default:
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// An order whose type is exactly "service_record" becomes a service row. Every other type
		// is bound as a drug order.
		return (mList.get(position).getType().equals("service_record")) ? SERVICE_TYPE_FLAG : DRUG_TYPE_FLAG;
	}

	/**
	 * 支付服务费
	 */
	public void showDialogToPayMoney(final int position) {
		// Opens the pay-way chooser. The chosen pay type and the order id go to
		// UserManager.pleasePay, whose reply must contain data.charge; userManager is created on
		// first use here and kept for isPay.
		new ChoosePayWayDialog(mContext, new ChoosePayWayDialog.onItemClick() {
			@Override
			public void onClick(String payType) {
				if (userManager == null) {
					userManager = new UserManager(mContext);
				}
				userManager.pleasePay(mList.get(position).getOrderId(), payType, new ARequestListener() {

					@Override
					public void onSuccess(String json) {
						try {
							// The charge object from the reply is passed as a string extra to
							// WXPayEntryActivity in this app's own package, started for a result
							// with request code 15. A reply without data.charge, or a context that
							// is not an Activity, falls into the catch and shows the fail dialog.
							JSONObject charge = new JSONObject(json).getJSONObject("data").getJSONObject("charge");
							String packageName = mContext.getPackageName();
							Intent intent = new Intent();
							ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
							intent.setComponent(componentName);
							intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge.toString());
							((Activity) mContext).startActivityForResult(intent, 15);
						} catch (Exception e) {
							e.printStackTrace();
							showPayFailDialog();
						}
					}

					@Override
					public boolean onError(String errorMsg) {
						return false;
					}
				});
			}
		}).show();
	}

	private BuyDialog buyDialog;

	/**
	 * 购买药品
	 */
	public void showDialogBuyDrug(final int position) {
		// Same flow as showDialogToPayMoney, for a drug order. The only difference is that the
		// payment activity is started with request code 16.
		new ChoosePayWayDialog(mContext, new ChoosePayWayDialog.onItemClick() {
			@Override
			public void onClick(String payType) {
				if (userManager == null) {
					userManager = new UserManager(mContext);
				}

				userManager.pleasePay(mList.get(position).getOrderId(), payType, new ARequestListener() {

					@Override
					public void onSuccess(String json) {
						try {
							JSONObject charge = new JSONObject(json).getJSONObject("data").getJSONObject("charge");
							String packageName = mContext.getPackageName();
							Intent intent = new Intent();
							ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
							intent.setComponent(componentName);
							intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge.toString());
							((Activity) mContext).startActivityForResult(intent, 16);
						} catch (Exception e) {
							e.printStackTrace();
							showPayFailDialog();
						}
					}

					@Override
					public boolean onError(String errorMsg) {
						return false;
					}
				});
			}
		}).show();
	}

	/**
	 * 确认付款
	 */
	public void showDialogAgree(final int position) {
		// Warns that confirming payment ends the chance to request a refund. On submit it sends
		// the record id (getId, not getOrderId) to UserManager.confirmPay.
		new DRDialog(mContext, "提示", "确认付款后不能再申请退款", new DRDialog.DRDialogOnclickListener() {
			@Override
			public void submit() {
				UserManager u = new UserManager(mContext);
				u.confirmPay(mList.get(position).getId(), new ARequestListener() {
					@Override
					public void onSuccess(String json) {
						ToastUtils.show(mContext, "确认付款成功");

						try {
							// The new state comes from data.state in the reply. Storing it and
							// calling notifyDataSetChanged re-runs setState so the buttons follow
							// it. A malformed reply only prints the trace, and the success toast
							// has already shown by then.
							int state = new JSONObject(json).getJSONObject("data").getInt("state");
							mList.get(position).setState(state);
							notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public boolean onError(String errorMsg) {
						return false;
					}
				});
			}

			@Override
			public void cancel() {

			}
		}).show();
	}

	static class ServiceViewHolder {
		public CircleImageView headPic;
		public TextView doctorName;
		public TextView doctorJob;
		public TextView doctorState;
		public ImageView doctrServicePic;
		public TextView doctorServiceName;
		public TextView doctorServiceDays;
		public TextView doctorServiceTime;
		public TextView doctorServicePrice;
		public TextView payService;
		public TextView drawbackService;
		public TextView serviceCase;
	}

	private static class DrugViewHolder {
		CircleImageView doctorPicIv;
		TextView doctorNameTv, doctorTitleTv, stateTv, drugStateTv, drugAmoutTv, drugUnitTv, timeTv, drugsTv, priceTv, payTv;
	}

	/**
	 * Maps a service state to its label and buttons. 1 is awaiting payment with "pay"; 2 is in
	 * consultation with "confirm payment" plus refund; 3 is in consultation and 4 is finished,
	 * both with "review". 5 and 6 are refunding, 7 is refunded, 8 and 9 are refund refused, and 0
	 * is default. States 0 and 5 through 9 hide both buttons, and an unknown value sets an empty
	 * label.
	 */
	private void setState(int result, TextView stateTextView, TextView payServiceTextView, TextView drawbackServiceTextView) {
		String state = "";
		switch (result) {
		case 0:
			state = "默认";
			payServiceTextView.setVisibility(View.GONE);
			drawbackServiceTextView.setVisibility(View.GONE);
			break;
		case 1:
			state = "待付款";
			payServiceTextView.setVisibility(View.VISIBLE);
			payServiceTextView.setText("付款");
			drawbackServiceTextView.setVisibility(View.GONE);
			break;
		case 2:
			state = "问诊中";
			payServiceTextView.setVisibility(View.VISIBLE);
			payServiceTextView.setText("确认付款");
			drawbackServiceTextView.setVisibility(View.VISIBLE);
			break;
		case 3:
			state = "问诊中";
			payServiceTextView.setVisibility(View.VISIBLE);
			payServiceTextView.setText("评价");
			drawbackServiceTextView.setVisibility(View.GONE);
			break;
		case 4:
			state = "问诊结束";
			payServiceTextView.setVisibility(View.VISIBLE);
			payServiceTextView.setText("评价");
			drawbackServiceTextView.setVisibility(View.GONE);

			break;
		case 5:
			state = "退款中";
			payServiceTextView.setVisibility(View.GONE);
			drawbackServiceTextView.setVisibility(View.GONE);
			break;
		case 6:
			state = "退款中";
			payServiceTextView.setVisibility(View.GONE);
			drawbackServiceTextView.setVisibility(View.GONE);
			break;
		case 7:
			state = "退款成功";
			payServiceTextView.setVisibility(View.GONE);
			drawbackServiceTextView.setVisibility(View.GONE);
			break;
		case 8:
			state = "拒绝退款";
			payServiceTextView.setVisibility(View.GONE);
			drawbackServiceTextView.setVisibility(View.GONE);
			break;
		case 9:
			state = "拒绝退款";
			payServiceTextView.setVisibility(View.GONE);
			drawbackServiceTextView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		stateTextView.setText(state);
	}

	/**
	 * Handles the pay_result extra from the payment activity for the order at currentOrder.
	 * "success" is checked with the server through userManager.isPay, "fail" shows the fail
	 * dialog, and any other value counts as a cancel. This relies on a pay dialog having already
	 * created userManager and on data carrying extras.
	 */
	public void isPay(boolean isService, Intent data) {
		if (isService) {
			String result = data.getExtras().getString("pay_result");
			/** 处理支付结果 */
			if (result.equals("success")) {
				userManager.isPay(mList.get(currentOrder).getOrderId(), new ARequestListener() {
					@Override
					public void onSuccess(String json) {
						try {
							// For a service order the reply supplies data.serviceTimeEnd. The
							// order moves to state 2 with that end time, so the row shows the end
							// date and the confirm-payment and refund buttons.
							Long serviceTimeEnd = new JSONObject(json).getJSONObject("data").getLong("serviceTimeEnd");
							mList.get(currentOrder).setState(2);
							mList.get(currentOrder).setEndTime(serviceTimeEnd);
							notifyDataSetChanged();
							ToastUtils.show(mContext, "交易成功");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public boolean onError(String errorMsg) {
						showPayFailDialog();
						return false;
					}
				});
			} else if (result.equals("fail")) {
				showPayFailDialog();
			} else { // cancel
				ToastUtils.show(mContext, "您已经取消付款!");
			}
		} else {
			String result = data.getExtras().getString("pay_result");
			/** 处理支付结果 */
			if (result.equals("success")) {
				userManager.isPay(mList.get(currentOrder).getOrderId(), new ARequestListener() {

					@Override
					public void onSuccess(String json) {
						// A drug order only moves to state 2. setDrugState then shows it as paid,
						// or as the check result for photo orders, with the pay button hidden.
						mList.get(currentOrder).setState(2);
						notifyDataSetChanged();
						ToastUtils.show(mContext, "交易成功");
					}

					@Override
					public boolean onError(String errorMsg) {
						showPayFailDialog();
						return false;
					}
				});

			} else if (result.equals("fail")) {
				showPayFailDialog();
			} else { // cancel
				ToastUtils.show(mContext, "您已经取消付款!");
			}
		}
	}

	/**
	 * Click handler for one service row's pay, refund and case buttons. It carries the row
	 * position it was created for.
	 */
	class TvListener implements View.OnClickListener {

		private int position;

		TvListener(int p) {
			position = p;
		}

		@Override
		public void onClick(View v) {
			// Stored so that isPay can find this order after a payment returns.
			currentOrder = position;
			int vid = v.getId();
			// The pay button's meaning follows setState. State 1 pays and states 3 and 4 open the
			// review screen. Every other state asks to confirm payment, and since the button only
			// shows in states 1 to 4, that leaves state 2.
			if (vid == holder.payService.getId()) {
				if (mList.get(position).getState() == 1) {
					showDialogToPayMoney(position);
				} else if (mList.get(position).getState() == 3 || mList.get(position).getState() == 4) {
					Intent i = new Intent(mContext, OrderCommentActivity.class);
					i.putExtra("recordId", mList.get(position).getId());
					mContext.startActivity(i);
				} else {
					showDialogAgree(position);
				}
			} else if (vid == holder.drawbackService.getId()) {
				// The refund screen gets the record id, price, position and doctor details, and is
				// started for a result with request code 0. The context is cast to
				// MyServiceActivity, so that activity must host this adapter for refunds to open.
				Intent i = new Intent(mContext, RefundActivity.class);
				i.putExtra("serviceRecordId", mList.get(position).getId());
				i.putExtra("price", mList.get(position).getPrice());
				i.putExtra("position", position);
				i.putExtra("doctorId", mList.get(position).getDoctorId());
				i.putExtra("doctorName", mList.get(position).getDoctorName());
				i.putExtra("doctorAvatar", mList.get(position).getDoctorAvatar());
				i.putExtra("endTime", mList.get(position).getEndTime());
				((MyServiceActivity) mContext).startActivityForResult(i, 0);
			} else if (vid == holder.serviceCase.getId()) {
				Intent i = new Intent(mContext, NewServiceDetailActivity.class);
				i.putExtra("serviceId", mList.get(position).getServiceMirrorId());
				i.putExtra("doctorName", mList.get(position).getDoctorName());
				mContext.startActivity(i);
			}
		}
	}

	/**
	 * The fail dialog is built once and reused on later failures. Its left button is hidden and
	 * both of its callbacks do nothing.
	 */
	private void showPayFailDialog() {
		if (payFailDialog == null) {
			payFailDialog = new DRDialog(mContext, "提示", "购买出现故障,请联系客服,联系电话： 400-0000000", new DRDialog.DRDialogOnclickListener() {

				@Override
				public void submit() {
				}

				@Override
				public void cancel() {
				}
			});
			payFailDialog.hideLeftButton();
		}
		payFailDialog.show();
	}
}
