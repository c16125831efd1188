/*
 * Shows one service's details and its comment list, and runs the purchase of that service.
 * initView reads the serviceId and doctorName extras, fetches the detail, fills the views through
 * initViewData, and only then loads the first comment page; OnLoadMore appends later pages. A buy
 * click shows BuyDialog, and confirming it creates an order in CreatOrderCallback, which keeps
 * orderId and offers a pay way. PayCallback then starts the payment screen with request code 1.
 * onActivityResult refreshes the service, checks the result with the server, and on success saves
 * a purchase message and chat record locally and broadcasts it. Once a refresh has run,
 * updateYiZhen makes every back exit return RESULT_OK.
 */
package cn.mivevex.customer.view;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CommentListViewAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.dialog.BuyDialog;
import cn.mivevex.customer.dialog.ChoosePayWayDialog;
import cn.mivevex.customer.dialog.DRDialog;
import cn.mivevex.customer.manager.MainManager;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.module.message.m.CommentInfo;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.mode.ServiceDetailInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.DialogUtil;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.utils.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.view.widget.ExpandableTextView;
import cn.mivevex.customer.view.widget.InnerRefreshListView;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.CommunicationActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务详情界面<br>
 * 用户点击首页服务项之后，会到改详情界面，可以查看服务详情并购买
 */
public class NewServiceDetailActivity extends BaseActivity implements
		View.OnClickListener, InnerRefreshListView.IOnLoadMoreListener {

	// 返回键
	@ViewInject(R.id.activity_bad_habit_header_back)
	private ImageView back;

	// 标题
	@ViewInject(R.id.title)
	private TextView title;

	// 服务图标
	@ViewInject(R.id.activity_service_detail_servicepicture_iv)
	private ImageView serviceIv;

	// 服务名称
	@ViewInject(R.id.activity_service_detail_servicename_tv)
	private TextView serviceNameTv;

	// 服务关键词1
	@ViewInject(R.id.service_keyword1)
	private TextView serviceKeyWord1;

	// 服务关键词2
	@ViewInject(R.id.service_keyword2)
	private TextView serviceKeyWord2;

	// 服务关键词3
	@ViewInject(R.id.service_keyword3)
	private TextView serviceKeyWord3;

	// 服务原价
	@ViewInject(R.id.ativity_service_detail_pre_price_tv)
	private TextView prePriceTv;

	// 服务时间和价格
	@ViewInject(R.id.activity_service_detail_priceandday_tv)
	private TextView serviceServicePriceAndTimeTv;

	// 服务还剩多少机会
	@ViewInject(R.id.activity_service_detail_lastchange_tv)
	private TextView lastChangeTv;

	// 付款人数
	@ViewInject(R.id.activity_service_detail_paynumber_tv)
	private TextView servicePayNumberTv;

	// 服务介绍
	@ViewInject(R.id.info_content)
	private ExpandableTextView serviceIntroduceTv;

	// 医生头像
	@ViewInject(R.id.activity_service_detail_doctorpicture_iv)
	private ImageView doctorIv;

	// 医生名字
	@ViewInject(R.id.activity_service_detail_doctorname_tv)
	private TextView doctorNameTv;

	/**
	 * Shows service.remainNumber as plain text, set in initViewData.
	 */
	@ViewInject(R.id.activity_service_detail_pationnum_tv)
	private TextView pationNumTv;

	// 和医生沟通
	@ViewInject(R.id.activity_service_detail_chatdoctor_btn)
	private Button contactBt;

	// 购买
	@ViewInject(R.id.activity_service_detail_buyservice_btn)
	private Button buyBt;

	// 服务评价
	@ViewInject(R.id.activity_service_detail_commentinfo_tv)
	private TextView commentInfoTv;

	// 评论列表
	@ViewInject(R.id.activity_service_detail_comment_lv)
	private InnerRefreshListView commentLv;

	/**
	 * Serves two roles: a non-clickable empty-comments image, or a clickable load-failure image
	 * whose click reloads comments in onClick.
	 */
	@ViewInject(R.id.load_faild_comment)
	private ImageView loadFaild;

	/**
	 * Replaced by each successful fetch, initial or refresh; click handlers null-check it because
	 * they can fire before the first response arrives.
	 */
	private ServiceDetailInfo serviceDetailInfo; // 服务详情

	private CommentListViewAdapter commentAdapter;// 评论适配器

	/**
	 * Holds only the first-page response; pages from OnLoadMore are parsed into a local and never
	 * stored here.
	 */
	private CommentInfo commentInfo;

	/**
	 * Created in initView, so it is non-null for every later request.
	 */
	private MainManager mainManager; // 管理类

	private UserManager userManager;

	@ViewInject(R.id.to_doctordetail)
	private RelativeLayout toDoctor;

	private MessageRecordsDBService messageRecordsDBService;
	private MessagesDBService messagesDBService;
	/**
	 * Created on the first buy click and reused after that, together with the listener attached to
	 * it then.
	 */
	private BuyDialog dialog;
	/**
	 * Recomputed on every buy click: the promotion's final price while the promotion is in time,
	 * otherwise the list price.
	 */
	private double finalPrice;

	/**
	 * 1-based comment page. OnLoadMore raises it before its request and lowers it again on error,
	 * so a failed page is requested again next time.
	 */
	private int page = 1;

	private String doctorName; // 医生名字

	private int serviceId; // 服务id
	/**
	 * Both stay -1 until an order is created; orderId is later used for the pay request and the
	 * isPay check.
	 */
	int recordId = -1;
	int orderId = -1;
	private String payCode="";
	private DRDialog payFailDialog;

	/**
	 * Kept between calls to initViewData and rebuilt only when the comment count text differs.
	 */
	private SpannableString sp;
	
	/**
	 * Set by updateServiceInfo and never cleared; both back paths then report RESULT_OK to the
	 * caller.
	 */
	private boolean updateYiZhen = false;  //服务信息是否已刷新
	
	/**
	 * A new dialog is built for each created order.
	 */
	private ChoosePayWayDialog choosePaydialog;

	@Override
	protected int initLayout() {
		return R.layout.new_service_detail;
	}

	@Override
	protected void initView() {
		mainManager = new MainManager(this);
		userManager = new UserManager(this);
		contactBt.setOnClickListener(this);
		buyBt.setOnClickListener(this);
		toDoctor.setOnClickListener(this);
		commentLv.setOnLoadMoreListener(this);
		loadFaild.setOnClickListener(this);
		back.setOnClickListener(this);

		// A missing extra gives -1, in which case no request is made and the screen keeps its
		// layout defaults.
		serviceId = getIntent().getIntExtra("serviceId", -1);
		doctorName = getIntent().getStringExtra("doctorName");
		title.setText(doctorName + "医师服务");
		if (serviceId != -1) {
			mainManager.getHotServiceDetail(serviceId, new ARequestListener() {

				@Override
				public void onSuccess(String result) {
					// Comments are requested only after the detail succeeds, so a failed detail
					// request also leaves the comment list unloaded.
					serviceDetailInfo = gson.fromJson(result,
							ServiceDetailInfo.class);
					ServiceDetailInfo.Service service = serviceDetailInfo.data.service;
					if (service != null) {
						initViewData(service);
					}
					// Runs even when the service is null, so comments can still appear.
					initCommentData();
				}

				@Override
				public boolean onError(String error) {
					return false;
				}
			});
		}
	}

	/**
	 * 初始化服务详情数据
	 * 
	 * @param service
	 */
	private void initViewData(ServiceDetailInfo.Service service) {

		// 初始化服务图标
		if (service.icon != null && !"".equals(service.icon)) {
			// When the icon is empty, no image is loaded and the layout's default image stays.
			ImageUtil
					.displayImageRoundImg(service.icon, serviceIv);
		}

		if (!StringUtils.isEmpty(service.label)) {
			initKeyWord(service.label);
		}

		serviceNameTv.setText(service.name);
		// The strike-through flag is OR-ed into the existing paint flags so the other flags are
		// kept.
		prePriceTv.getPaint().setFlags(prePriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

		// Promotion case: the main text shows the promoted price formatted by getPrice, the
		// struck-through text shows the list price, and the remaining-chances line is shown.
		if (service.promotion != null
				&& service.promotion.getInTime() == 1) {
			serviceServicePriceAndTimeTv.setText("￥"
					+ StringUtils
							.getPrice((service.promotion.getFinalPrice()))
					+ "/" + service.serviceDay + "天");
			prePriceTv.setText("￥" + StringUtils.getPrice(service.price)
					+ "/" + service.serviceDay + "天");
			lastChangeTv.setVisibility(View.VISIBLE); // 降价
			lastChangeTv.setText("还剩" + service.promotion.getLeftNumber()
					+ "个机会");
		} else {
			// Without a promotion, the raw price is used without getPrice, and both the struck
			// price and the remaining-chances line are hidden.
			serviceServicePriceAndTimeTv.setText("￥" + service.price
					+ "/" + service.serviceDay + "天");
			prePriceTv.setVisibility(View.GONE);
			lastChangeTv.setVisibility(View.GONE);
		}

		servicePayNumberTv.setText(service.soldCount + "人付款");

		// 初始化服务描述
		if (StringUtils.isEmpty(service.introduction.trim())) {
			serviceIntroduceTv.setText("暂时未添加服务说明");
		} else {
			serviceIntroduceTv.setText(service.introduction.trim());
		}

		// 初始化医生图标
		if (service.doctorAvatar != null
				&& !"".equals(service.doctorAvatar)) {
			ImageUtil.displayImageRoundImgDoctor(
					service.doctorAvatar, doctorIv);
		}

		// 初始化医生名字
		doctorNameTv.setText(service.doctorName + "中医馆");

		pationNumTv.setText(service.remainNumber + "");

		commentInfoTv.setText("服务评价");
		String commentCountText = "(" + service.commentNumber + ")";
		// Example: commentNumber 12 gives "(12)"; the cached span is reused only while the text is
		// still "(12)".
		if (sp == null || !sp.toString().equals(commentCountText)) {
			sp = new SpannableString(commentCountText);
		}
		// The span is rebuilt whenever the comment count text changes, and is otherwise reused.
		// setText on the line above clears the old count, so appending here never stacks
		// counts when initViewData runs again after a refresh.
		sp.setSpan(new ForegroundColorSpan(0xFFFE7F46), 0,
				commentCountText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// Appended after the setText above, so the view reads 服务评价 followed by the count, with the
		// whole count coloured by the span covering its four characters.
		commentInfoTv.append(sp);

		// 绑定按钮状态
		if (service.isSell && !service.isSellOut) {
			// 在销售页面
			buyBt.setText("立即购买");
			buyBt.setClickable(true);
		} else {
			// 已经售罄
			buyBt.setText("服务已售空");
			buyBt.setClickable(false);
		}

	}

	/**
	 * 初始化关键词
	 * 
	 * @param label
	 */
	private void initKeyWord(String label) {
		// Full-width commas become ASCII commas so both kinds split. Example: "a，b,c,d" gives four
		// entries; only the first three fill views and the rest are ignored. An empty entry leaves
		// its view as it was.
		String labelsStrings[] = label.replaceAll("，", ",").split(",");
		for (int i = 0; i < labelsStrings.length; i++) {
			switch (i) {
			case 0:
				if (!StringUtils.isEmpty(labelsStrings[i])) {
					serviceKeyWord1.setVisibility(View.VISIBLE);
					serviceKeyWord1.setText(labelsStrings[i]);
				}
				break;
			case 1:
				if (!StringUtils.isEmpty(labelsStrings[i])) {
					serviceKeyWord2.setVisibility(View.VISIBLE);
					serviceKeyWord2.setText(labelsStrings[i]);
				}
				break;
			case 2:
				if (!StringUtils.isEmpty(labelsStrings[i])) {
					serviceKeyWord3.setVisibility(View.VISIBLE);
					serviceKeyWord3.setText(labelsStrings[i]);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取服务评论
	 */
	private void initCommentData() {
		// Always asks for the current page, so a retry from the failure image reloads whatever
		// page is current.
		userManager.getServiceCommentList(serviceId, page, false,
				new ARequestListener() {

					@Override
					public void onSuccess(String result) {
						// Resets both views first so a successful retry after a failure shows the
						// list again.
						loadFaild.setVisibility(View.GONE);
						commentLv.setVisibility(View.VISIBLE);
						commentInfo = gson.fromJson(result,
								CommentInfo.class);
						// The no-comment image is made non-clickable so tapping it does not retry.
						if (commentInfo.data.comments == null || commentInfo.data.comments.size() == 0) {
							commentLv.setVisibility(View.GONE);
							loadFaild.setVisibility(View.VISIBLE);
							loadFaild.setBackgroundResource(R.drawable.icon_no_comment);
							loadFaild.setClickable(false);
							}else{
								// A new adapter replaces any earlier one, dropping pages appended
								// by OnLoadMore.
								commentAdapter = new CommentListViewAdapter(
										NewServiceDetailActivity.this,
										commentInfo.data.comments);
								commentLv.setAdapter(commentAdapter);
								// Passes true when the current page equals totalPage, the same
								// value OnLoadMore passes when a page comes back empty.
								commentLv.onLoadMoreComplete(page == commentInfo.page.totalPage);	
						}
					}

					@Override
					public boolean onError(String error) {
							// The failure image is made clickable, so tapping it reaches the
							// load_faild_comment case and calls this method again.
							commentLv.setVisibility(View.GONE);
							loadFaild.setVisibility(View.VISIBLE);
							loadFaild.setBackgroundResource(R.drawable.load_faild);
							loadFaild.setClickable(true);
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_bad_habit_header_back:
			if (updateYiZhen) {
				setResult(RESULT_OK);
			}
			finish();
			break;

		// 和医生对话
		case R.id.activity_service_detail_chatdoctor_btn:
			// Does nothing until the service detail has loaded.
			if (serviceDetailInfo != null && serviceDetailInfo.data.service != null) {
				Intent data = new Intent(this,
						CommunicationActivity.class);
				data.putExtra("chatId",
						serviceDetailInfo.data.service.doctorId);
				data.putExtra("chatName",
						serviceDetailInfo.data.service.doctorName);
				data.putExtra("chatAvatar",
						serviceDetailInfo.data.service.doctorAvatar);
				data.putExtra("chatType", 2);
				data.putExtra("gType", 1);
				startActivity(data);
			}
			break;

		// 服务购买
		case R.id.activity_service_detail_buyservice_btn:
			// Before the detail has loaded, the service is null and the click does nothing.
			final ServiceDetailInfo.Service service = serviceDetailInfo == null ? null
					: serviceDetailInfo.data.service;
			if (service != null) {
				// Same price rule as the display in initViewData. Example: list price 100 and an
				// in-time promotion final price 80 give 80.
				if (service.promotion != null
						&& service.promotion.getInTime() == 1) {
					finalPrice = service.promotion.getFinalPrice();
				} else {
					finalPrice = service.price;
				}

				if (dialog == null) {
					dialog = new BuyDialog(NewServiceDetailActivity.this,
							service.name, service.doctorName,
							finalPrice + "", service.serviceDay + "");
					dialog.setButtonClickListener(new BuyDialog.DialogButtonClick() {

						@Override
						public void rightButtonClick() {
							// Uses the service captured when the dialog was first built and the
							// finalPrice field as it stands at the moment of confirmation.
							userManager.createServiceOrder(service.id,
									new CreatOrderCallback(finalPrice));

						}

						@Override
						public void leftButtonClick() {
						}
					});
				}
				dialog.show();
			}

			break;

		// 进入医生详情
		case R.id.to_doctordetail:
			if (serviceDetailInfo != null && serviceDetailInfo.data.service != null) {
				Intent intent = new Intent(this,
						NewDoctorDetailActivity.class);
				intent.putExtra("doctorId",
						serviceDetailInfo.data.service.doctorId);
				intent.putExtra("doctorName",
						serviceDetailInfo.data.service.doctorName);
				intent.putExtra("doctorAvatar",
						serviceDetailInfo.data.service.doctorAvatar);
				startActivity(intent);
			}
			break;

		// 重新获取服务评论
		case R.id.load_faild_comment:
			initCommentData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the payment screen started by PayCallback.
		if(requestCode==1){
			// The refresh runs before the result is examined, so sold and remaining counts update
			// whether the payment succeeded, failed or was cancelled.
			updateServiceInfo();
		if(resultCode==RESULT_OK){
			// Outcomes: "success" is confirmed with the server, "fail" shows the failure dialog,
			// and any other value is treated as a cancel.
			String result=data.getExtras().getString("pay_result");
			if(result.equals("success")){//查询结果
				userManager.isPay(orderId, new ARequestListener() {
					
					@Override
					public void onSuccess(String result) {
						try {
							int code=new JSONObject(result).getInt("code"); 
							// Code 5001 counts as failure and every other code as success.
							if (code==5001) {//查询失败
								showPayFailDialog();
							}else {//成功
								 startActivity(new Intent(NewServiceDetailActivity.this, PaySucessActivity.class));
								 // Gets the isPay response, which must contain data.messageId and
								 // data.serviceTimeEnd.
								 saveServiceMessage(result);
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
			}else if(result.equals("fail")){//失败
				showPayFailDialog();
			}else{//cancel
				ToastUtils.show(this, "您已经取消付款!");
			}
			
		}else if(resultCode==RESULT_CANCELED){
			ToastUtils.show(this, "您已经取消付款");
		}
		}
	}
	
	/**
	 * 刷新服务
	 */
	private void updateServiceInfo(){
		// Set before the request, so the caller is told of a change even when this refresh fails.
		updateYiZhen = true;
		if (serviceId != -1) {
			// Reloads only the service detail; the comment list is left as it is.
			mainManager.getHotServiceDetailRefresh(serviceId, new ARequestListener() {

				@Override
				public void onSuccess(String result) {
					serviceDetailInfo = gson.fromJson(result,
							ServiceDetailInfo.class);
					ServiceDetailInfo.Service service = serviceDetailInfo.data.service;
					if (service != null) {
						initViewData(service);
					}
				}

				@Override
				public boolean onError(String error) {
					return false;
				}
			});
		}
	}
	
	/**
	 * 弹出支付失败dialog
	 */
	private void showPayFailDialog() {
		// One dialog is built lazily and shown again on later failures. Both callbacks are empty
		// and the left button is hidden, so it only informs the user.
		if(payFailDialog== null){
			payFailDialog = new DRDialog(this, "提示",
	                "购买出现故障,请联系客服,联系电话： 400-0000000",
	                new DRDialog.DRDialogOnclickListener() {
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

	protected void saveServiceMessage(String result) {
		ServiceDetailInfo.Service service = serviceDetailInfo.data.service;
		// Database services are fetched lazily as singletons bound to the application context.
		if (messageRecordsDBService == null) {
			messageRecordsDBService = MessageRecordsDBService.getInstance(
					IDRApplication.getInstance().getApplication());
		}

		if (messagesDBService == null) {
			messagesDBService = MessagesDBService.getInstance(
					IDRApplication.getInstance().getApplication());
		}

		int customerId = IDRApplication.getInstance().getUserInfo()
				.data.customer.getId();
		Message message = new Message();
		message.setDoctorId(service.doctorId);
		message.setDoctorName(service.doctorName);
		message.setDoctorAvatar(service.doctorAvatar);
		message.setCustomerId(customerId);
		message.setRecordContent("[购买服务]");
		message.setTime(System.currentTimeMillis());
		message.setSendDirection(2);
		message.setType("service");
		message.setDeviceType(2);
		message.setVersionCode(IDRApplication.APP_VERSION_CODE);
		try {
			JSONObject json = new JSONObject(result);
			// The server's messageId becomes the local message id, and the same id is broadcast
			// afterwards.
			int messageId = json.getJSONObject("data").getInt("messageId");
			// Holds the value read from serviceTimeEnd, which later becomes the record's service
			// out date.
			Long ServiceTimeBegin = json.getJSONObject("data").getLong(
					"serviceTimeEnd");
			message.setId((long) messageId);
			message.setState(1);
			// A JSONException in the reads above skips this insert, the record write and the
			// broadcast.
			messagesDBService.insert(message);
			MessageRecords messageRecords = messageRecordsDBService
					.findById(MessageRecords.class,customerId,service.doctorId,1);
			if (messageRecords == null) {
				messageRecords = new MessageRecords();
				messageRecords.setAvatar(service.doctorAvatar);
				messageRecords.setDoctorId(service.doctorId);
				// the doctor's chat, as the lookups by chatId and gType 1 find it
				messageRecords.setChatId(service.doctorId);
				messageRecords.setgType(1);
				messageRecords.setTime(System.currentTimeMillis());
				messageRecords.setName(service.doctorName);
				messageRecords.setCustomerId(customerId);
				messageRecords.setUnReadMessageCount(messageRecords
						.getUnReadMessageCount());
				messageRecords.setLastMessage("[购买服务]");
				messageRecords.setType("service");
				messageRecords.setLastUpdataTime(System.currentTimeMillis());
				messageRecords.setServiceOutData(ServiceTimeBegin);
				messageRecordsDBService.insert(messageRecords);
			} else {
				// An existing record keeps its avatar, name and unread count; only time, last
				// message, type and service out date change.
				messageRecords.setTime(System.currentTimeMillis());
				messageRecords.setLastMessage("[购买服务]");
				messageRecords.setType("service");
				messageRecords.setServiceOutData(ServiceTimeBegin);
				messageRecordsDBService.update(messageRecords);
			}
			// Sent only after both database writes have been made.
			sendBroadcast(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送最新消息广播
	 * 
	 * @param message
	 */
	private void sendBroadcast(Message message) {
		// Overloads Context.sendBroadcast(Intent): the doctor id, message id and type are carried
		// on the chat action.
		Intent intent = new Intent();
		intent.setAction("cn.mivevex.customer.ACTION_CHAT");
		intent.putExtra("doctorId", message.getDoctorId());
		intent.putExtra("messageId", message.getId());
		intent.putExtra("type", message.getType());
		sendBroadcast(intent);
	}

	@Override
	public void OnLoadMore() {
		// Raised before the request so the callbacks see the page being loaded.
		page++;
		userManager.getServiceCommentList(serviceId, page, false,
				new ARequestListener() {

					@Override
					public void onSuccess(String result) {
						CommentInfo comment = gson.fromJson(result,
								CommentInfo.class);
						if (comment.data.comments != null
								&& comment.data.comments.size() > 0) {
							// Appends to the adapter built by initCommentData, so this relies on
							// the first page having loaded with comments.
							commentAdapter.addAll(comment.data.comments);
							commentLv.onLoadMoreComplete(page == comment.page.totalPage);
						} else {
							// An empty page passes true, the same value given on the last page.
							commentLv.onLoadMoreComplete(true);
						}
					}

					@Override
					public boolean onError(String error) {
						// Undoes the increment so the next load-more asks for the same page again,
						// and false is passed as for a page that is not the last.
						page--;
						commentLv.onLoadMoreComplete(false);
						return false;
					}

				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While DialogUtil reports a progress dialog, back only dismisses it; otherwise it
			// acts like the header back button.
			if (DialogUtil.isDialogShowing()) {
				DialogUtil.dismissProgessDirectly();
			} else {
				if (updateYiZhen) {
					setResult(RESULT_OK);
				}
				finish();
			}
			// Returning true consumes the back key so the default finish does not run as well.
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	/**
	 * Handles the create-order response: it keeps recordId and orderId and then offers pay ways
	 * for that order.
	 */
	class CreatOrderCallback implements ARequestListener {
		private double price;
		
		public CreatOrderCallback(double price){
			this.price = price;
		}
		@Override
		public void onSuccess(String result) {
			try {
				// 创建订单成功
				
				JSONObject json = new JSONObject(result);
				JSONObject data = json.getJSONObject("data");

				// The fields are on the activity, so a later order overwrites the earlier ids.
				recordId = data.getInt("recordId");
				orderId = data.getInt("orderId");
				// If either key is missing, getInt throws, and the catch below ends the flow
				// without showing a dialog.
				if(-1 != orderId){
					choosePaydialog=new ChoosePayWayDialog(NewServiceDetailActivity.this,new ChoosePayWayDialog.onItemClick() {
						
						@Override
						public void onClick(String payWay) {
							userManager.pleasePay(orderId, payWay, new PayCallback());
						}
					});
					choosePaydialog.show();
					// Closing the pay-way dialog without choosing a way refreshes the service,
					// which also sets updateYiZhen.
					choosePaydialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface arg0) {
							if (StringUtils.isEmpty(choosePaydialog.getPayWay())) {
								updateServiceInfo();
							}
						}
					});
				}
			} catch (Exception e) {
			}
		}

		@Override
		public boolean onError(String error) {
			return false;
		}
	}
	
	 /**
	  * Turns the pay response into a payment screen launch whose result arrives in
	  * onActivityResult with request code 1.
	  */
	 private class PayCallback implements ARequestListener {
			
		 @Override
         public void onSuccess(String result) {
			 try {
				 JSONObject json = new JSONObject(result);
	             // The data.charge object is passed on as a JSON string under the payment SDK's
	             // charge extra key.
	             JSONObject charge = json.getJSONObject("data").getJSONObject("charge");
	             Intent intent = new Intent();
	             String packageName = getPackageName();
	             // The target activity is named inside this app's own package, built from
	             // getPackageName().
	             ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
	             intent.setComponent(componentName);
	             intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge.toString());
	             startActivityForResult(intent, 1);
			}catch (Exception e) {
				// Any failure while parsing or launching shows the payment-failure dialog.
				e.printStackTrace();
				showPayFailDialog();
			}
		}
		
		@Override
		public boolean onError(String errorMessage) {
			return false;
		}
	 }

}
