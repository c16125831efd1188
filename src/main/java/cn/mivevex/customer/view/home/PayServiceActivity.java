/*
 * Lets the user buy a doctor's service. It shows the service, the doctor and the price, loads the
 * payment methods, lets the user pick a coupon, creates an order and starts payment. initView
 * reads the intent extras, fillData works out the price for either the promotion path or the
 * original-price path, and setPayWays fills the list of payment methods. A pay click creates the
 * order, and a positive orderId plus the chosen pay code go to PayNewManager. This activity is
 * registered as that manager's SaveBuyServiceMessage listener, so saveServiceMessage stores a chat
 * message and a chat record and then broadcasts them. couponId, checkPosition, couponsList and
 * finalPriceNoCoupons are shared between the coupon result, updatePrice and the order request.
 */
package cn.mivevex.customer.view.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.core.dialog.IDRDialog;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.PayWayAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.manager.viewmanager.CouponManager;
import cn.mivevex.customer.mode.BuyServiceJsonMessage;
import cn.mivevex.customer.mode.CouponsInfo;
import cn.mivevex.customer.mode.DictionaryInfo;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.mode.Service;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.utils.MessageUtils;
import cn.mivevex.customer.utils.StringUtil;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.order.IPayActivityView;
import cn.mivevex.customer.view.order.PayNewManager;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServiceActivity extends BaseActivity implements IPayActivityView, PayNewManager.SaveBuyServiceMessage, View.OnClickListener {

	@ViewInject(R.id.left_img)
	private ImageView back;

	@ViewInject(R.id.name)
	private TextView nameTv;

	@ViewInject(R.id.price)
	private TextView priceTv;

	@ViewInject(R.id.coupons_number)
	private TextView couponsNumberTv;

	@ViewInject(R.id.final_price_tv)
	private TextView finalPriceTv;

	@ViewInject(R.id.pay_btn)
	private TextView payBtn;

	@ViewInject(R.id.state)
	private TextView stateTv;

	@ViewInject(R.id.lv)
	private InnerListView lv;

	@ViewInject(R.id.doctor_header)
	private ImageView doctorHeaderIv;

	@ViewInject(R.id.doctor_title)
	private TextView doctorTitleTv;

	@ViewInject(R.id.hospital)
	private TextView hospitalTv;

	@ViewInject(R.id.doctor_goodat)
	private TextView goodatTv;

	@ViewInject(R.id.to_choose_coupons_rl)
	private RelativeLayout toCouponsRl;

	@ViewInject(R.id.to_doctor_ll)
	private LinearLayout toDoctorLl;

	@ViewInject(R.id.title)
	private TextView title;

	private CouponManager couponManager;

	private PayWayAdapter adapter;

	private Service service;

	/**
	 * Index of the chosen coupon in couponsList, where -1 means no coupon is chosen. It is sent to
	 * CouponsActivity and read back from its result.
	 */
	private int checkPosition = -1;

	private ArrayList<CouponsInfo.Coupons> couponsList;

	//优惠券id
	private int couponId = -1;

	/**
	 * Discount in tenths, so 10 means full price and 8 means 80%. A value of 0 forces the price to
	 * 0.01 and blocks the coupon page.
	 */
	private int visitDiscount;

	private ArrayList<DictionaryInfo.DictionaryList> payWays;

	/**
	 * Stays -1 until an order-creation response returns an orderId.
	 */
	private int orderId = -1;

	private PayNewManager mPayNewManager;

	private MessagesDBService messagesDBService;

	private int mSolutionId;

	private MessageRecordsDBService recordsDBService;

	/**
	 * 是否原价购买
	 */
	private boolean isOriginal;

	/**
	 * Price after the promotion or the visit discount but before any coupon; updatePrice bases the
	 * coupon price on it.
	 */
	private double finalPriceNoCoupons;

	private double finalPriceWithCoupons;

	@Override
	protected int initLayout() {
		return R.layout.activity_pay_service;
	}

	@Override
	protected void initView() {
		title.setText("支付");
		service = (Service) getIntent().getSerializableExtra("service");
		// A missing extra defaults to 10, which leaves prices unchanged.
		visitDiscount = getIntent().getIntExtra("visitDiscount", 10);
		mSolutionId = getIntent().getIntExtra("solution_id", 0);
		couponManager = new CouponManager(this);
		// The listener is registered before any payment can start, so the manager can reach
		// saveServiceMessage.
		getPayNewManager().setSaveBuyServiceMessage(this);
		// fillData reads service right away, so the "service" extra must be present.
		fillData();
		setPayWays();
		payBtn.setOnClickListener(this);
	}

	private void setPayWays() {
		// A payment-method list cached in the application is reused; otherwise the "PAY"
		// dictionary is requested and cached for later screens. Until that request succeeds,
		// adapter is null and a pay click is rejected.
		payWays = IDRApplication.getInstance().getPayWays();
		if (payWays != null && payWays.size() > 0) {
			adapter = new PayWayAdapter(this, payWays);
			lv.setAdapter(adapter);
		} else {
			CustomerManagerControl.getUserManager().getDictionary(this, "PAY", DictionaryInfo.class, true, new ManagerDataListener() {
				@Override
				public void onSuccess(Object data) {
					payWays = ((DictionaryInfo)data).getData().getDictionaryList();
					IDRApplication.getInstance().setPayWays(payWays);
					adapter = new PayWayAdapter(PayServiceActivity.this, payWays);
					lv.setAdapter(adapter);
				}

				@Override
				public void onError(String error) {

				}
			});
		}
	}

	private void fillData() {
		nameTv.setText(service.getName());
		Service.Promotion promotion = service.getPromotion();
		// The promotion path needs isPromotion true with inTime 1 and auditState 1. On that path
		// coupons are disabled by removing the row's click listener, and the order is flagged as
		// not original-price.
		if (service.isPromotion() && service.getPromotion().getInTime() == 1 && service.getPromotion().getAuditState() == 1) {
			finalPriceNoCoupons = promotion.getFinalPrice();
			stateTv.setText("活动中");
			priceTv.setText("￥" + StringUtils.getPrice(promotion.getFinalPrice()));
			toCouponsRl.setOnClickListener(null);
			couponsNumberTv.setText("活动中不可用优惠券");
			isOriginal = false;
		}else {

			isOriginal = true;
			finalPriceNoCoupons = service.getPrice();
			stateTv.setVisibility(View.GONE);
			// The shown unit price applies the visit discount directly; for example, a price of
			// 100 with visitDiscount 8 shows 80.
			priceTv.setText("￥" + StringUtils.getPrice(service.getPrice() * (visitDiscount * 1.0 / 10)));
			toCouponsRl.setOnClickListener(this);
			// Coupons load asynchronously, so couponsList stays null until this callback runs.
			couponManager.getCoupons(new CouponManager.afterGetCouponsListener() {
				@Override
				public void afterGetCoupons(ArrayList<CouponsInfo.Coupons> data) {
					couponsList = data;
					couponsNumberTv.setText(couponManager.getCanUseCouponsNumber(couponsList) + "张可用");
				}
			});
		}
		// Both paths apply the discount here. For example, 100 with visitDiscount 8 becomes 100 *
		// 0.8 = 80, while visitDiscount 0 sets the price to 0.01 whatever the base price is.
		if (visitDiscount != 0) {
			finalPriceNoCoupons = finalPriceNoCoupons * (visitDiscount * 1.0 / 10);
		}else {
			finalPriceNoCoupons = 0.01;
		}
		finalPriceTv.setText("￥"+ StringUtils.getPrice(finalPriceNoCoupons));

		Service.Doctor doctor = service.getDoctor();
		ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, doctor.getAvatar(), doctorHeaderIv);
		hospitalTv.setText(StringUtil.getHospital(doctor.getHospitalAuditState(), doctor.getHospital()));
		// An empty title falls back to a default label.
		doctorTitleTv.setText(StringUtils.isEmpty(doctor.getTitle()) ? "执业医师" : doctor.getTitle());
		goodatTv.setText(service.getName() + " # " + service.getTypeName());
		toDoctorLl.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.to_choose_coupons_rl:
				// The coupon page opens only when visitDiscount is not 0; otherwise a toast says
				// the price is already the lowest.
				if (visitDiscount != 0){
					Intent intent = new Intent(this, CouponsActivity.class);
					intent.putExtra("couponslist", couponsList);
					intent.putExtra("couponscheckposition", checkPosition);
					// Request code 1125 is matched in onActivityResult to read the chosen coupon
					// back.
					this.startActivityForResult(intent, 1125);
				} else {
					ToastUtils.show(PayServiceActivity.this, "本次复诊已是最低价格！");
				}
				break;
			case R.id.pay_btn:
				// A pay click needs both the payment-method adapter to be loaded and a method to
				// be checked.
				if (adapter == null || adapter.getCheckPosition() == -1){
					ToastUtils.show(this, "请选择支付方式!");
					break;
				}

				// couponId is -1 when no coupon is chosen, and the promotion id is 0 when the
				// service has no promotion. isOriginal tells the server which pricing path was
				// shown.
				CustomerManagerControl.getUserManager().createServiceOrderV33(PayServiceActivity.this,
						service.getServiceMirrorId() ,
						couponId ,
						service.getPromotion() != null ? service.getPromotion().getPromotionId() : 0,
						mSolutionId,
						isOriginal,
						true,
						new ManagerStringListener(){
							@Override
							public void onSuccess(String result) {
								try {
									JSONObject jsonObject=new JSONObject(result);
									int code = jsonObject.getInt("code");
									// Codes 7033 and 7035 show the server's message and offer an
									// original-price purchase instead; no orderId is read in that
									// case.
									if (code == 7033 || code == 7035){
										showBuyYizhenDialogError();
										ToastUtils.show(PayServiceActivity.this, jsonObject.getString("msg"));
									}else {
										// Only a positive orderId moves on to payment.
										orderId = jsonObject.getJSONObject("data").getInt("orderId");
										if(orderId > 0){
											getPayNewManager().setOrderId(orderId);
											int  position = adapter.getCheckPosition();
											String payCodeSingle = "";
											// When the checked position is out of range, an empty
											// pay code is passed to payV33.
											if (payWays != null && position >= 0 && position < payWays.size()) {//避免对实例化为空的Array 或 set角标越界
												payCodeSingle = payWays.get(position).getCode();
												payWays.get(position).getName();
											    getPayNewManager().setPayCodeName(payWays.get(position).getCode(), payWays.get(position).getName());
											}
											payRecord(payCodeSingle);
										}
									}

								} catch (JSONException e) {
									// Malformed JSON or a missing key is only printed, and no
									// payment starts.
									e.printStackTrace();
								}
							}

							@Override
							public void onError(String error) {

							}
						});
				break;

			case R.id.left_img:
				finish();
				break;
		}
	}


	/**
	 * Confirming the dialog clears the promotion flag and reruns fillData, which now takes the
	 * original-price branch: the coupon row is re-enabled, coupons are fetched and the price is
	 * recomputed. Cancelling closes the page.
	 */
	private void showBuyYizhenDialogError() {
		IDRDialog dialog = new IDRDialog(this, "是否原价购买该服务,原价购买可以选择优惠券！", new IDRDialog.IDRDialogOnclickListener() {
			@Override
			public void submit() {
				isOriginal = true;
				service.setIsPromotion(false);
				fillData();

			}

			@Override
			public void cancel() {
				PayServiceActivity.this.finish();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a coupon result, the list and the position are restored from the returned intent.
		// couponId becomes that coupon's id, or -1 when none is chosen, and then the shown price
		// is refreshed.
		if(requestCode == 1125 && resultCode == Activity.RESULT_OK){
			checkPosition = data.getIntExtra("couponscheckposition", -1);
			couponsList = (ArrayList<CouponsInfo.Coupons>) data.getSerializableExtra("couponslist");
			if (checkPosition != -1) {
				couponId = couponsList.get(checkPosition).getCouponId();
			}else {
				couponId = -1;
			}
			updatePrice();
		}

		// Any non-null result intent gets the doctor's chat identity and the promotion flags
		// added, using the same keys PayResultActivity reads. This happens before the 2006 result
		// is forwarded, so the manager receives the enriched intent.
		if (data != null) {
			data.putExtra("chatId", service.getDoctor().getDoctorId());
			data.putExtra("chatName", service.getDoctor().getName());
			data.putExtra("chatAvatar", service.getDoctor().getAvatar());
			data.putExtra("ispromotion", service.isPromotion());
			if (service.getPromotion() != null) {
				data.putExtra("promotionIntime", service.getPromotion().getInTime());
				data.putExtra("promotionPassed", service.getPromotion().getAuditState());
			}
		}
		// Only a request-2006 result with RESULT_OK is passed to the pay manager.
		if (requestCode == 2006 && resultCode == Activity.RESULT_OK) {
			getPayNewManager().onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * With a coupon chosen, CouponManager computes the price from finalPriceNoCoupons, which
	 * already includes the discount, and the row shows the coupon's name. Without one, the count
	 * of usable coupons and the coupon-free price are shown again.
	 */
	private void updatePrice() {
		if (checkPosition != -1) {
			finalPriceWithCoupons = couponManager.getPriceAfterChooseCoupon(finalPriceNoCoupons, couponsList.get(checkPosition));
			couponsNumberTv.setText(couponsList.get(checkPosition).getName());
			finalPriceTv.setText("￥"+StringUtils.getPrice(finalPriceWithCoupons));
		}else {
			couponsNumberTv.setText(couponManager.getCanUseCouponsNumber(couponsList)  + "张可用");
			finalPriceTv.setText("￥"+StringUtils.getPrice(finalPriceNoCoupons));
		}
	}

	/**
	 * The manager is created once on first use, with order type 1, and is then shared by the
	 * listener setup, the order id, the pay code and the result forwarding.
	 */
	private PayNewManager getPayNewManager() {
		if (mPayNewManager == null) {
			mPayNewManager = new PayNewManager(this);
			mPayNewManager.setOrderType(1);
		}
		return mPayNewManager;
	}

	private void payRecord(String code) {

		getPayNewManager().payV33(code);

	}

	@Override
	public void changeOrderCreateState(boolean isOrder, int orderId) {
	}

	@Override
	public void payResultCallBack(boolean isPaySuncess, String showMsg) {
	}

	@Override
	public Activity getPageActivity() {
		return this;
	}

	@Override
	public void saveServiceMessage(int messageId) {
		// The message body is JSON holding the service mirror id and the name. It is stored as a
		// message from the customer to the doctor, with state 1 and the id supplied by the
		// manager.
		BuyServiceJsonMessage serviceJsonMessage = new BuyServiceJsonMessage(service.getServiceMirrorId(), service.getName());
		Gson gson = new Gson();
		String msg = gson.toJson(serviceJsonMessage);
		int customerID = IDRApplication.getInstance().getUserInfo().getData().getCustomer().getCustomerId();
		Message sendMessage = MessageUtils.createSendMessage(customerID, 1, 5, 4, 1, customerID, 2, service.getDoctor().getDoctorId(), msg);
		sendMessage.setState(1);
		sendMessage.setmId(messageId);
		messagesDBService = MessagesDBService.getInstance(getApplicationContext());
		messagesDBService.insert(sendMessage);
		if (recordsDBService == null) {
			recordsDBService = MessageRecordsDBService.getInstance(getApplicationContext());
		}
		// The chat record is looked up by customer, doctor and chat type 2. A new record starts
		// with 0 unread messages, while an existing one gets the same type values, the current
		// time and the new body.
		MessageRecords messageRecords = recordsDBService.findByChatIdAndChatType(MessageRecords.class, customerID, service.getDoctor().getDoctorId(), 2);
		if(messageRecords == null){
			messageRecords = MessageUtils.createMessageRecords(customerID, service.getDoctor().getAvatar(), service.getDoctor().getName(), sendMessage);
			messageRecords.setUnReadMessageCount(0);
			recordsDBService.insert(messageRecords);
		}else{
			messageRecords.setgType(1);
			messageRecords.setbType(5);
			messageRecords.setmType(4);
			messageRecords.setTs(System.currentTimeMillis());
			messageRecords.setMsg(msg);
			recordsDBService.update(messageRecords);
		}
		Intent intent = new Intent();
		// The broadcast carries the doctor id, the message id and the same type values.
		intent.setAction("cn.mivevex.customer.ACTION_CHAT");
		intent.putExtra("chatId", service.getDoctor().getDoctorId());
		intent.putExtra("chatType", 2);
		intent.putExtra("messageId", messageId);
		intent.putExtra("gType", 1);
		intent.putExtra("bType", 5);
		intent.putExtra("mType", 4);
		sendBroadcast(intent);

	}
}
