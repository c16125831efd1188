/*
 * Shows the detail page for one service, loaded by the "serviceId" intent extra, and drives buying
 * it. initView starts the detail request, and onSuccess fills the header, labels and price and
 * then shows the detail fragment. Scrolling fades the title background and pins a copy of the
 * detail/comment tab row. The two tabs swap fragments, and the comment list is fetched lazily.
 * Buying runs in order: order creation, then Bmob payment with this activity as the PayListener,
 * then the server pay-success call, then saving a local chat message and record and broadcasting
 * it.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.dialog.BuyDialog;
import cn.mivevex.customer.dialog.DRDialog;
import cn.mivevex.customer.fragment.ServiceDetailCommentFragment;
import cn.mivevex.customer.fragment.ServiceDetailDetailFragment;
import cn.mivevex.customer.manager.MainManager;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.module.message.m.CommentInfo;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.mode.ServiceDetailInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.utils.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.view.widget.CircleImageView;
import cn.mivevex.customer.widget.ObservableScrollView;
import cn.mivevex.customer.view.base.BaseActivity;

import com.bmob.pay.tool.BmobPay;
import com.bmob.pay.tool.PayListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll listener, click listener, detail-request listener and payment listener,
 * so each of these callbacks lands on the shared fields below.
 */
public class ServiceDetailActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener, View.OnClickListener, ARequestListener, PayListener {

	/**
	 * Prefix placed before the price, e.g. a price of 99.0 displays as the prefix followed by
	 * 99.0.
	 */
	private static final String DOLLARS = "￥";
	/**
	 * Suffix appended to the service day count in the time text.
	 */
	private static final String TIME_STR = "天服务";

	@ViewInject(R.id.activity_service_detail_header_back)
	private ImageView back;
	@ViewInject(R.id.activity_service_detail_headpicture)
	private CircleImageView headPicture;
	@ViewInject(R.id.activity_service_detail_background)
	private ImageView background;
	@ViewInject(R.id.title_bg)
	private View bgView;
	private int bgheight;

	@ViewInject(R.id.activity_service_detail_detailbutton)
	private RelativeLayout detailButton;
	@ViewInject(R.id.activity_service_detail_commentbutton)
	private RelativeLayout commentButton;
	@ViewInject(R.id.activity_service_detail_detailbutton_text)
	private TextView detailButtonText;
	@ViewInject(R.id.activity_service_detail_commentbutton_text)
	private TextView commentButtonText;
	@ViewInject(R.id.activity_service_detail_detailbutton_underline)
	private View detailUnderLine;
	@ViewInject(R.id.activity_service_detail_commentbutton_underline)
	private View commentUnderLine;

	/**
	 * The top* views are a second tab row that is shown pinned once the body scrolls under the
	 * header. It is kept in the same state as the in-body row.
	 */
	@ViewInject(R.id.activity_service_detail_detailbutton_top)
	private RelativeLayout topDetailButton;
	@ViewInject(R.id.activity_service_detail_commentbutton_top)
	private RelativeLayout topCommentButton;
	@ViewInject(R.id.activity_service_detail_detailbutton_text_top)
	private TextView topDetailButtonText;
	@ViewInject(R.id.activity_service_detail_commentbutton_text_top)
	private TextView topCommentButtonText;
	@ViewInject(R.id.activity_service_detail_detailbutton_underline_top)
	private View topDetailUnderLine;
	@ViewInject(R.id.activity_service_detail_commentbutton_underline_top)
	private View topCommentUnderLine;

	@ViewInject(R.id.activity_service_detail_content)
	private ObservableScrollView scrollView;
	@ViewInject(R.id.activity_service_detail_header)
	private RelativeLayout header;
	@ViewInject(R.id.activity_service_detail_doctorinfo)
	private RelativeLayout doctorinfo;
	@ViewInject(R.id.body_header_top)
	private RelativeLayout bodyHeaderTop;
	@ViewInject(R.id.activity_service_detail_body)
	private RelativeLayout body;
	@ViewInject(R.id.activity_service_detail_doctorname)
	private TextView doctorName;
	@ViewInject(R.id.activity_service_detail_time)
	private TextView time;
	@ViewInject(R.id.activity_service_detail_price)
	private TextView price;
	@ViewInject(R.id.activity_service_detail_servicename)
	private TextView serviceName;

	@ViewInject(R.id.label1)
	private TextView label1;
	@ViewInject(R.id.label2)
	private TextView label2;
	@ViewInject(R.id.label3)
	private TextView label3;
	@ViewInject(R.id.label4)
	private TextView label4;
	@ViewInject(R.id.label5)
	private TextView label5;
	@ViewInject(R.id.label6)
	private TextView label6;

	@ViewInject(R.id.doctor_payed)
	private TextView payed;

	@ViewInject(R.id.contact_doctor)
	private Button contactDoctor;

	/**
	 * Scroll offset at which the pinned tab row appears. It stays 0 until measured in
	 * onScrollChanged, and 0 means "not computed yet".
	 */
	private int scrollY = 0;
	private boolean isBodyHeadShow = false;
	/**
	 * True while the detail tab is selected. It only drives the tab colours and is not read
	 * elsewhere.
	 */
	private boolean isDetail = true;
	/**
	 * Becomes true once the comment list has loaded, so later comment-tab clicks reuse commentInfo
	 * instead of requesting again. It is reset to false on error so the next click retries.
	 */
	private boolean hasData = false;

	private FragmentManager fragmentManager;
	private ServiceDetailDetailFragment serviceDetailDetailFragment;
	private ServiceDetailCommentFragment serviceDetailCommentFragment;

	@ViewInject(R.id.activity_service_detail_foot_buy)
	private Button buyServiceBtn;

	@ViewInject(R.id.content)
	private RelativeLayout content;
	@ViewInject(R.id.load_faild)
	private ImageView loadFaild;

	/**
	 * Parsed comment list; null until the first successful comment request.
	 */
	private CommentInfo commentInfo;
	private ServiceDetailInfo serviceDetailInfo;
	private ServiceDetailInfo.Service service;
	/**
	 * Created on the first buy click and reused afterwards, so its texts reflect the service as it
	 * was at that first click.
	 */
	private BuyDialog dialog;
	/**
	 * Payment order code from the Bmob orderId callback, later sent with recordId to the
	 * pay-success request.
	 */
	private String payCode = "";
	/**
	 * Server record id of the created order. -1 means no order was created, and payment is then
	 * not started.
	 */
	int recordId = -1;
	private int serviceId;
	private String introduction;
	/**
	 * Service id taken from the loaded detail, used as the key for the comment list request.
	 */
	private int nid;
	private UserManager userManager;
	private Random random = new Random();
	/**
	 * Label slot indexes (0 to 5) already used by initLabel. It is never cleared, so at most six
	 * labels can be placed over the activity's life.
	 */
	private List<Integer> preRandoms = new ArrayList<Integer>();

	private MessagesDBService messagesDBService;
	private MessageRecordsDBService messageRecordsDBService;

	@Override
	protected int initLayout() {
		return R.layout.activity_service_detail;
	}

	/**
	 * Starts the detail request before wiring the views. The response arrives later through
	 * onSuccess or onError, so a missing extra is sent as id -1. The two fragments are created
	 * once here and reused by every later tab switch.
	 */
	@Override
	protected void initView() {
		userManager = new UserManager(this);
		serviceId = getIntent().getIntExtra("serviceId", -1);
		MainManager mainManager = new MainManager(ServiceDetailActivity.this);
		mainManager.getHotServiceDetail(serviceId, this);
		scrollView.setScrollViewListener(this);
		serviceDetailDetailFragment = new ServiceDetailDetailFragment();
		serviceDetailCommentFragment = new ServiceDetailCommentFragment();
		fragmentManager = getSupportFragmentManager();
		detailButton.setOnClickListener(this);
		topDetailButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		topCommentButton.setOnClickListener(this);
		back.setOnClickListener(this);
		buyServiceBtn.setOnClickListener(this);
		contactDoctor.setOnClickListener(this);
		headPicture.setOnClickListener(this);
		loadFaild.setOnClickListener(this);
	}

	/**
	 * Runs on every scroll, recomputing the title alpha and toggling the pinned tab row when the
	 * threshold is crossed.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		// 标题栏透明度变化
		bgheight = bgView.getHeight();
		// Alpha grows linearly and reaches 1 at twice the background height. For example, with a
		// 100px title, y = 50 gives 0.25 and y = 200 gives 1.0.
		ViewHelper.setAlpha(bgView, (float) (y * 1) / (bgheight * 2));

		// The threshold is computed lazily on the first scroll, since view heights are only known
		// after layout. Example: doctor info 600, header 150 and body top margin 20 give 470. If
		// it comes out 0, it is recomputed on the next scroll.
		if (scrollY == 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) body.getLayoutParams();
			scrollY = doctorinfo.getHeight() - header.getHeight() + params.topMargin;
		}

		// The flag makes each visibility change happen only once per crossing rather than on every
		// scroll event.
		if (y >= scrollY && !isBodyHeadShow) {
			// 显示
			bodyHeaderTop.setVisibility(View.VISIBLE);
			isBodyHeadShow = true;
		} else if (y < scrollY && isBodyHeadShow) {
			// 隐藏
			bodyHeaderTop.setVisibility(View.GONE);
			isBodyHeadShow = false;
		}
	}

	@Override
	public void onClick(View v) {
		// One transaction is begun for every click and committed at the end. Branches that add
		// nothing commit it empty.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
		// Retries the detail request after a failed load. The same onSuccess/onError pair handles
		// the result.
		case R.id.load_faild:
			MainManager m = new MainManager(ServiceDetailActivity.this);
			m.getHotServiceDetail(serviceId, this);
			break;
		case R.id.activity_service_detail_header_back:
			finish();
			break;
		case R.id.activity_service_detail_detailbutton_top:
		case R.id.activity_service_detail_detailbutton:
			isDetail = true;
			toggleFragmentButtonBackground(isDetail);
			// Skips the replace when the detail fragment is already on screen, so repeated taps do
			// not recreate it.
			if (!serviceDetailDetailFragment.isVisible()) {
				transaction.replace(R.id.activity_service_detail_fragment, serviceDetailDetailFragment);
			}
			break;
		case R.id.activity_service_detail_commentbutton_top:
		case R.id.activity_service_detail_commentbutton:
			isDetail = false;
			toggleFragmentButtonBackground(isDetail);
			// The first comment-tab click fetches page 1 of comments. The callback swaps in the
			// comment fragment with its own transaction because it runs after this method's
			// commit.
			if (!hasData) {
				userManager.getServiceCommentList(nid, 1, true, new ARequestListener() {
					
					@Override
					public void onSuccess(String result) {
						commentInfo = gson.fromJson(result, CommentInfo.class);
						replaceCommentFragment();
						hasData = true;
					}
					
					@Override
					public boolean onError(String error) {
						// The comment fragment is shown even on failure, with commentInfo left as
						// before, possibly null.
						replaceCommentFragment();
						hasData = false;
						return false;
					}
				});
			} else {
				// Replaces the transaction begun above with a fresh one. The method's final commit
				// applies whichever is current.
				transaction = fragmentManager.beginTransaction();
				if (!serviceDetailCommentFragment.isVisible()) {
					transaction.replace(R.id.activity_service_detail_fragment, serviceDetailCommentFragment);
				}
			}

			break;
		case R.id.activity_service_detail_foot_buy:
			// Until the detail has loaded, service is null. The click then returns early, and the
			// transaction begun above is never committed.
			if (service != null) {
				if (dialog == null) {
					dialog = new BuyDialog(ServiceDetailActivity.this, service.name, service.doctorName, service.price + "",
							service.serviceDay + "");
					dialog.setButtonClickListener(new BuyDialog.DialogButtonClick() {

						@Override
						public void rightButtonClick() {
							// The confirm button creates the order. PayingCallback takes the price
							// at this moment and starts payment once a recordId comes back.
							userManager.createServiceOrder(serviceId, new PayingCallback(service.price));
						}

						@Override
						public void leftButtonClick() {

						}
					});
				}
				dialog.show();
			} else {
				return;
			}

			break;
		case R.id.contact_doctor:
			Intent data = new Intent(ServiceDetailActivity.this, CommunicationActivity.class);
			// The contact and avatar branches read serviceDetailInfo directly, so they require a
			// detail response to have arrived.
			data.putExtra("doctorId", serviceDetailInfo.data.service.doctorId);
			data.putExtra("doctorName", serviceDetailInfo.data.service.doctorName);
			data.putExtra("doctorAvatar", serviceDetailInfo.data.service.doctorAvatar);
			startActivity(data);
			break;
		case R.id.activity_service_detail_headpicture:
			Intent intent = new Intent(ServiceDetailActivity.this, DoctorDetailActivity.class);
			intent.putExtra("doctorId", serviceDetailInfo.data.service.doctorId);
			startActivity(intent);
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Highlights the chosen tab in red and greys the other. Both the in-body row and the pinned
	 * row are updated so they never disagree.
	 */
	private void toggleFragmentButtonBackground(boolean isDetail) {
		if (isDetail) {
			detailButtonText.setTextColor(getResources().getColor(R.color.dr_red));
			topDetailButtonText.setTextColor(getResources().getColor(R.color.dr_red));
			commentButtonText.setTextColor(getResources().getColor(R.color.text_gray));
			topCommentButtonText.setTextColor(getResources().getColor(R.color.text_gray));
			detailUnderLine.setVisibility(View.VISIBLE);
			topDetailUnderLine.setVisibility(View.VISIBLE);
			commentUnderLine.setVisibility(View.INVISIBLE);
			topCommentUnderLine.setVisibility(View.INVISIBLE);
		} else {
			detailButtonText.setTextColor(getResources().getColor(R.color.text_gray));
			topDetailButtonText.setTextColor(getResources().getColor(R.color.text_gray));
			commentButtonText.setTextColor(getResources().getColor(R.color.dr_red));
			topCommentButtonText.setTextColor(getResources().getColor(R.color.dr_red));
			detailUnderLine.setVisibility(View.INVISIBLE);
			topDetailUnderLine.setVisibility(View.INVISIBLE);
			commentUnderLine.setVisibility(View.VISIBLE);
			topCommentUnderLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Detail-request callback. Response code 1007 shows a "no data" toast and changes no views.
	 */
	@Override
	public void onSuccess(String result) {
		serviceDetailInfo = gson.fromJson(result, ServiceDetailInfo.class);
		// For any other code, content is shown and filled only when data.service is present.
		// Otherwise the page stays as it was.
		if (serviceDetailInfo.code == 1007) {
			ToastUtils.show(ServiceDetailActivity.this, "无数据");
		} else {
			service = serviceDetailInfo.data.service;
			if (service != null) {
				content.setVisibility(View.VISIBLE);
				loadFaild.setVisibility(View.GONE);
				invalidateView(service);
			}
		}
	}

	/**
	 * Swaps the content for the load-failed image, whose click retries the request.
	 */
	@Override
	public boolean onError(String error) {
		loadFaild.setVisibility(View.VISIBLE);
		content.setVisibility(View.GONE);
		return false;
	}

	/**
	 * Fills every detail view from one service. It also records introduction and nid for the
	 * getters and comment request, then shows the detail fragment.
	 */
	private void invalidateView(ServiceDetailInfo.Service s) {

		// Buying is enabled only when the service is on sale and not sold out. Either condition
		// failing shows the off-shelf text and disables the click.
		if (s.isSell && !s.isSellOut) {
			buyServiceBtn.setText("购买服务");
			buyServiceBtn.setClickable(true);
		} else {
			buyServiceBtn.setText("服务已下架");
			buyServiceBtn.setClickable(false);
		}
		commentButtonText.setText("评价(" + s.commentNumber + ")");
		doctorName.setText(s.doctorName + " 医师");
		time.setText(s.serviceDay + TIME_STR);
		price.setText(DOLLARS + s.price);
		serviceName.setText(s.name);
		initLabel(s.label);
		ImageUtil.displayNormalImg(s.photoUrl, background);
		ImageUtil.displayNormalImgDoctor(s.doctorAvatar, headPicture);
		payed.setText(s.soldCount + "人付款");
		introduction = s.introduction;
		nid = s.id;
        // Commits the detail fragment directly, as the default tab after data loads.
        fragmentManager.beginTransaction().replace(R.id.activity_service_detail_fragment, serviceDetailDetailFragment).commit();
	}

	/**
	 * Places labels from a comma-separated string into randomly chosen free slots among the six
	 * label views. A null or empty string leaves all slots untouched.
	 */
	private void initLabel(String labelStr) {
		TextView[] labelTvs = { label1, label2, label3, label4, label5, label6 };
		if (labelStr != null && !"".equals(labelStr)) {
			// Full-width commas are turned into ASCII commas first, so both separators split the
			// same way.
			String[] labelsStrings = labelStr.replaceAll("，", ",").split(",");
			int nowRandom;
			int margin;
			// each label takes a free slot; stop once every slot is used
			for (int i = 0; i < labelsStrings.length && preRandoms.size() < labelTvs.length; i++) {
				nowRandom = getRandom();
				labelTvs[nowRandom].setVisibility(View.VISIBLE);
				labelTvs[nowRandom].setText(labelsStrings[i]);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (labelTvs[nowRandom]).getLayoutParams();
				// Shorter labels get larger margins. Up to 2 characters gives 70dp, 3 to 4 gives
				// 45dp, and longer gives 35dp. For example, a 3-character label gets 45dp.
				if (labelsStrings[i].length() <= 2) {
					margin = StringUtils.dip2px(ServiceDetailActivity.this, 70f);
				} else if (2 < labelsStrings[i].length() && labelsStrings[i].length() <= 4) {
					margin = StringUtils.dip2px(ServiceDetailActivity.this, 45f);
				} else {
					margin = StringUtils.dip2px(ServiceDetailActivity.this, 35f);
				}
				// Slots 0 to 2 (label1 to label3) are offset from the left and slots 3 to 5 from
				// the right.
				if (nowRandom <= 2) {
					params.leftMargin = margin;
				} else {
					params.rightMargin = margin;
				}
				labelTvs[nowRandom].setLayoutParams(params);
				// Marking the slot as used keeps getRandom from choosing it again and counts
				// toward the six-slot limit in the loop condition.
				preRandoms.add(nowRandom);
			}
		}
	}

	/**
	 * Draws from 0 to 5 until it hits an unused slot. It only ends when a free slot exists, which
	 * initLabel's loop bound ensures by stopping once preRandoms holds six entries.
	 */
	private int getRandom() {
		int now;
		do {
			now = random.nextInt(6);
		} while (preRandoms.contains(now));
		return now;
	}

	/**
	 * Returns null until the detail has loaded.
	 */
	public String getIntroduction() {
		return introduction;
	}

	/**
	 * Returns 0 until the detail has loaded.
	 */
	public int getNid() {
		return nid;
	}

	/**
	 * Returns null until a comment request has succeeded.
	 */
	public CommentInfo getDoctorCommentInfo() {
		return commentInfo;
	}
	
	/**
	 * Shows the comment fragment with its own transaction, for use from the async comment
	 * callbacks.
	 */
	private void replaceCommentFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (!serviceDetailCommentFragment.isVisible()) {
			transaction.replace(R.id.activity_service_detail_fragment, serviceDetailCommentFragment);
		}
		transaction.commit();
	}
	
	/**
	 * Reads straight from the parsed response, so it needs the detail to have loaded first.
	 */
	public int getCommentNum() {
		return serviceDetailInfo.data.service.commentNumber;
	}

	/**
	 * Bmob payment failure closes the buy dialog. The order created earlier is left as is.
	 */
	@Override
	public void fail(int errorCode, String errorMessage) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Bmob reports the payment order code before the result, and it is kept for succeed.
	 */
	@Override
	public void orderId(String orderCode) {
		payCode = orderCode;
	}

	/**
	 * After Bmob reports success, the dialog is closed and the server is told. On server success
	 * the local chat entry is saved. On server error a notice dialog with only one button is
	 * shown.
	 */
	@Override
	public void succeed() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// Sends the order's recordId and the Bmob order code, with two empty fields and a fixed 1.
		userManager.paySucess(recordId + "", payCode, "", "", 1, new ARequestListener() {

			@Override
			public void onSuccess(String result) {
				startActivity(new Intent(ServiceDetailActivity.this, PaySucessActivity.class));
				saveServiceMessage(result);
			}

			@Override
			public boolean onError(String error) {
				DRDialog dialog = new DRDialog(ServiceDetailActivity.this, "提示", "购买出现故障,请联系客服,联系电话： 400-0000000", new DRDialog.DRDialogOnclickListener() {

					@Override
					public void submit() {

					}

					@Override
					public void cancel() {

					}
				});
				dialog.hideLeftButton();
				dialog.show();
				return false;
			}
		});
	}

	/**
	 * Records the purchase as a local chat message and updates the doctor's conversation record,
	 * reading messageId and serviceTimeEnd from the pay-success response's "data" object.
	 */
	protected void saveServiceMessage(String result) {
		// Database services are created lazily on first use and then kept for later calls.
		if (null == messageRecordsDBService) {
			messageRecordsDBService = new MessageRecordsDBService(IDRApplication.getInstance().getApplication());
		}
		if (null == messagesDBService) {
			messagesDBService = new MessagesDBService(IDRApplication.getInstance().getApplication());
		}

		int customerId = IDRApplication.getInstance().getUserInfo().data.customer.getId();
		Message message = new Message();
		message.setDoctorId(service.doctorId);
		message.setDoctorName(service.doctorName);
		message.setDoctorAvatar(service.doctorAvatar);
		message.setCustomerId(customerId);
		message.setRecordContent("[购买服务]");
		message.setTime(System.currentTimeMillis());
		// The direction, type and device values mark this as a service-purchase entry.
		message.setSendDirection(2);
		message.setType("service");
		message.setDeviceType(2);
		message.setVersionCode(IDRApplication.APP_VERSION_CODE);

		int messageId;
		JSONObject json;
		try {
			json = new JSONObject(result);
			// If either field is missing, the JSONException skips everything below. Nothing is
			// inserted and no broadcast is sent.
			messageId = json.getJSONObject("data").getInt("messageId");
			Long serviceTimeEnd = json.getJSONObject("data").getLong("serviceTimeEnd");
			message.setId(messageId);
			message.setState(1);
			messagesDBService.insert(message);
			// There is one record per customer-doctor pair. It is created on first purchase and
			// otherwise updated in place.
			MessageRecords messageRecords = messageRecordsDBService.findById(MessageRecords.class, customerId, service.doctorId);
			if (messageRecords == null) {
				messageRecords = new MessageRecords();
				messageRecords.setAvatar(service.doctorAvatar);
				messageRecords.setDoctorId(service.doctorId);
				messageRecords.setTime(System.currentTimeMillis());
				messageRecords.setName(service.doctorName);
				messageRecords.setCustomerId(customerId);
				// A new record starts at one more than its own fresh count, so the purchase shows
				// as unread.
				messageRecords.setUnReadMessageCount(messageRecords.getUnReadMessageCount() + 1);
				messageRecords.setLastMessage("[购买服务]");
				messageRecords.setType("service");
				messageRecords.setLastUpdataTime(System.currentTimeMillis());
				messageRecords.setServiceOutData(serviceTimeEnd);
				messageRecordsDBService.insert(messageRecords);
			} else {
				messageRecords.setTime(System.currentTimeMillis());
				messageRecords.setLastMessage("[购买服务]");
				messageRecords.setType("service");
				messageRecords.setServiceOutData(serviceTimeEnd);
				messageRecordsDBService.update(messageRecords);
			}
			// Broadcast last, after the database writes, so receivers see the stored message.
			sendBroadcast(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the chat action with doctorId, messageId and type so listeners can find the new
	 * message.
	 */
	private void sendBroadcast(Message message) {
		Intent intent = new Intent();
		intent.setAction("cn.mivevex.customer.ACTION_CHAT");
		intent.putExtra("doctorId", message.getDoctorId());
		intent.putExtra("messageId", message.getId());
		intent.putExtra("type", message.getType());
		sendBroadcast(intent);
	}

	/**
	 * Bmob's unknown result is handled like failure and only closes the buy dialog.
	 */
	@Override
	public void unknow() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Handles the order-creation response. It writes the outer recordId and starts Bmob payment
	 * with the price captured when the order was requested.
	 */
	class PayingCallback implements ARequestListener {
		private double price;

		public PayingCallback(double price) {
			this.price = price;
		}

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject json = new JSONObject(result);
				JSONObject data = json.getJSONObject("data");
				// On a parse failure recordId is set back to -1.
				recordId = data.getInt("recordId");
			} catch (Exception e) {
				recordId = -1;
			}
			// Payment starts only when a record id was parsed. The activity receives the Bmob
			// results through its PayListener methods.
			if (-1 != recordId) {
				BmobPay mBmobPay = new BmobPay(ServiceDetailActivity.this);
				mBmobPay.pay(price, ServiceDetailActivity.this.getResources().getString(R.string.buy_service_name), ServiceDetailActivity.this);
			}
		}

		@Override
		public boolean onError(String error) {
			return false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
