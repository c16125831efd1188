/*
 * Shows a service flow as a column of rows (messages, service, case plan, revisit, drugs, comment)
 * that are highlighted and made clickable as flowState rises. initView reads the chat extras,
 * counts the stored messages for the chat and wires the clicks. loadData fetches the flow, and
 * showFlowState paints it: showDoctorCaseAndRevisit calls showServiceAndComment, which calls
 * showServiceNamePrice, so each higher state repaints the rows of the lower ones first. onClick
 * routes clicks from the same stored serviceFlow and fetches logistics on demand, keeping the
 * response in logisticsInfo. A successful refund result for request 2020 sets the service state to
 * 5 and repaints the service row.
 */
package cn.mivevex.customer.view.message;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.DateUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.db.MessageDao;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.eventbus.CloseEvent2;
import cn.mivevex.customer.util.ChatLauncher;
import cn.mivevex.customer.mode.LogisticsInfo;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.ServiceFlowInfo;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.common.v.LogisticsDetailActivity;
import cn.mivevex.customer.view.medicalrecord.v.SolutionDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 服务流程
 */
@SuppressWarnings("unused")
public class CustomerServiceFlowActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.tv_back_icon)
	private TextView backIcon;
	@ViewInject(R.id.title)
	private TextView titleView;
	@ViewInject(R.id.activity_customer_service_flow_contact_admin_service)
	private TextView contactAdminView;
	@ViewInject(R.id.activity_customer_service_flow_message_rl)
	private RelativeLayout messageLayout;
	@ViewInject(R.id.activity_customer_service_flow_message_tv)
	private TextView messageText;
	@ViewInject(R.id.activity_customer_service_flow_service_rl)
	private RelativeLayout serviceLayout;
	@ViewInject(R.id.activity_customer_service_flow_service_tv)
	private TextView serviceNameText;
	@ViewInject(R.id.activity_customer_service_flow_service_state_tv)
	private TextView serviceStateText;
	@ViewInject(R.id.activity_customer_service_flow_service_price)
	private TextView servicePriceText;
	@ViewInject(R.id.activity_customer_service_flow_doctor_case_rl)
	private RelativeLayout doctorCaseLayout;
	@ViewInject(R.id.activity_customer_service_flow_doctor_case_iv)
	private ImageView doctorCaseIcon;
	@ViewInject(R.id.activity_customer_service_flow_doctor_case_tv)
	private TextView doctorCaseText;
	@ViewInject(R.id.activity_customer_service_flow_doctor_case_state_tv)
	private TextView doctorCaseStateText;
	@ViewInject(R.id.activity_customer_service_flow_doctor_case_arrow)
	private ImageView doctorCaseArrow;
	@ViewInject(R.id.activity_customer_service_flow_buy_drug_rl)
	private RelativeLayout buyDrugLayout;
	@ViewInject(R.id.activity_customer_service_flow_buy_drug_iv)
	private ImageView buyDrugIcon;
	@ViewInject(R.id.activity_customer_service_flow_buy_drug_tv)
	private TextView buyDrugText;
	@ViewInject(R.id.activity_customer_service_flow_buy_drug_state_tv)
	private TextView buyDrugStateText;
	@ViewInject(R.id.activity_customer_service_flow_buy_drug_arrow)
	private ImageView buyDrugArrow;
	@ViewInject(R.id.activity_customer_service_flow_revisit_time_rl)
	private RelativeLayout revisitLayout;
	@ViewInject(R.id.activity_customer_service_flow_revisit_time_iv)
	private ImageView revisitIcon;
	@ViewInject(R.id.activity_customer_service_flow_revisit_time_tv)
	private TextView revisitText;
	@ViewInject(R.id.activity_customer_service_flow_revisit_time_state_tv)
	private TextView revisitStateText;
	@ViewInject(R.id.activity_customer_service_flow_revisit_time_arrow)
	private ImageView revisitArrow;
	@ViewInject(R.id.activity_customer_service_flow_doctor_comment_rl)
	private RelativeLayout doctorCommentLayout;
	@ViewInject(R.id.activity_customer_service_flow_doctor_comment_tv)
	private TextView doctorCommentText;
	@ViewInject(R.id.activity_customer_service_flow_doctor_comment_iv)
	private ImageView doctorCommentIcon;
	@ViewInject(R.id.activity_customer_service_flow_doctor_comment_arrow)
	private ImageView doctorCommentArrow;

	private Intent intent;
	private int chatId;
	private String chatName;
	private String chatAvatar;
	private int customerId;
	private ServiceFlowInfo.ServiceFlow serviceFlow;
	/**
	 * Read once in initView and shown by showFlowState; messages arriving while the screen is open
	 * do not update it.
	 */
	private long messageCount = 0;
	private MessageDao messageCache;
	/**
	 * Holds the first logistics response; later drug-row clicks reuse it instead of requesting
	 * again.
	 */
	private LogisticsInfo logisticsInfo;
	private ChatCache chatCache;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_customer_service_flow;
	}

	@Override
	protected void initView() {
		EventBus.getDefault().register(this);
		customerId = IDRApplication.getInstance().getLoginInfo().getData().getCustomer()
				.getCustomerId();
		chatId = getIntent().getIntExtra("chatId", -1);
		chatName = getIntent().getStringExtra("chatName");
		chatAvatar = getIntent().getStringExtra("chatAvatar");
		messageCache = MessageDao.getInstance(getApplicationContext());
		chatCache = ChatCache.getInstance(getApplicationContext());
		// Counted once at setup, before the flow is loaded.
		messageCount = messageCache.getMessageCount(Message.class, customerId, chatId, 2);
		titleView.setText("服务流程");
		backIcon.setText(chatName);
		backIcon.setOnClickListener(this);
		contactAdminView.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		doctorCommentLayout.setOnClickListener(this);
		doctorCaseLayout.setOnClickListener(this);
		revisitLayout.setOnClickListener(this);
		buyDrugLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public void onEventMainThread(CloseEvent2 event) {
		if (event.close) {
			finish();
		}
	}

	@Override
	protected void loadData() {
		ApiClient.getInstance().getServiceFlow(this, chatId, true, ServiceFlowInfo.class,
				new DataCallback() {

					@Override
					public void onSuccess(Object data) {
						serviceFlow = ((ServiceFlowInfo) data).getData()
								.getServiceFlow();
						// The message-count text is only written here, inside showFlowState, so it
						// stays unset until a load succeeds.
						showFlowState(serviceFlow);
					}

					@Override
					public void onFailure(String error) {
					}

				});
	}

	private void showFlowState(ServiceFlowInfo.ServiceFlow serviceFlow) {
		// For example, a messageCount of 12 gives "共12条问诊对话".
		messageText.setText("共" + messageCount + "条问诊对话");
		// States are cumulative: 2 paints the service and comment rows, 3 adds the case and
		// revisit rows, and 4 and 5 also light up the drug row. Any other value leaves every row
		// except the message text untouched.
		switch (serviceFlow.getFlowState()) {
		case 1:
			// With mirror id 0 only a fixed name is shown and the price text keeps its layout
			// default.
			if (serviceFlow.getServiceMirrorId() != 0) {
				showServiceNamePrice(serviceFlow.getServiceName(),
						serviceFlow.getPrice());
			} else {
				// 医生服务
				serviceNameText.setText("医生服务");
			}
			break;
		case 2:
			showServiceAndComment(serviceFlow);
			break;
		case 3:
		{
			showDoctorCaseAndRevisit(serviceFlow);
		}
			break;
		case 4:
		case 5:
		{
			showDoctorCaseAndRevisit(serviceFlow);
			buyDrugIcon.setImageResource(R.mipmap.buy_drug_select);
			buyDrugText.setTextColor(getResources().getColor(
					R.color.follow_up_black_text));
			buyDrugArrow.setVisibility(View.VISIBLE);
			buyDrugStateText.setText(serviceFlow.getDrugProvideName()); // 供药中心名称
		}
			break;
		default:

			break;
		}
	}

	/**
	 * 显示病例和复诊
	 * 
	 * @param serviceFlow
	 */
	private void showDoctorCaseAndRevisit(ServiceFlowInfo.ServiceFlow serviceFlow) {
		// The case label is darkened in every state from 3 on. Its icon, arrow and the revisit row
		// are lit only once the audit state is 1.
		doctorCaseText.setTextColor(getResources().getColor(
				R.color.follow_up_black_text));
		showServiceAndComment(serviceFlow);
		// Audit states 0 and 2 show the pending text. Any value other than 0, 1 or 2 leaves the
		// case state text as it was.
		if (serviceFlow.getSolutionAuditState() == 0
				|| serviceFlow.getSolutionAuditState() == 2) { // 等待审核
			doctorCaseStateText.setText("审核中");
		} else if (serviceFlow.getSolutionAuditState() == 1) { // 已审核
			doctorCaseIcon.setImageResource(R.mipmap.doctor_case_select);
			doctorCaseArrow.setVisibility(View.VISIBLE);
			doctorCaseStateText.setText("已通过");
			revisitText.setTextColor(getResources().getColor(
					R.color.follow_up_black_text));
			// A visit time of 0 keeps the revisit label's layout text instead of a date.
			if (serviceFlow.getVisitTime() != 0){
				revisitText.setText(DateUtils.formatDate(serviceFlow.getVisitTime()));
			}
			revisitIcon.setImageResource(R.mipmap.revisit_select);
			revisitArrow.setVisibility(View.VISIBLE);
			// 折扣(免费)
			if (serviceFlow.getVisitDiscount() == 0) {
				revisitStateText.setText("免费复诊");
			} else if (serviceFlow.getVisitDiscount() == 10) {
				revisitStateText.setText("复诊");
			} else {
				revisitStateText.setText(serviceFlow.getVisitDiscount() + "折复诊");
			}
		}
	}

	/**
	 * 显示服务和点评
	 * 
	 * @param serviceFlow
	 */
	private void showServiceAndComment(ServiceFlowInfo.ServiceFlow serviceFlow) {
		showServiceNamePrice(serviceFlow.getServiceName(),
				serviceFlow.getPrice());
		// The refund hint appears only within seven days of payTime and for non-promotion
		// services. The state check that follows runs afterwards and wins: states 5, 6, 8 and 9
		// hide that hint and replace the price with the refunding text.
		if(DateUtils.isWithinSevenDays(serviceFlow.getPayTime()) && !serviceFlow.isPromotion()){
			serviceStateText.setText("7日内退款");
		} 
		if(serviceFlow.getServiceState() == 5 || serviceFlow.getServiceState() == 8 || 
				serviceFlow.getServiceState() == 9 || serviceFlow.getServiceState() == 6){
			// Visibility is never set back to visible here, so once hidden the state text stays
			// hidden for this screen.
			serviceStateText.setVisibility(View.GONE);
			servicePriceText.setText("退款中");
		}
		doctorCommentText.setTextColor(getResources().getColor(
				R.color.follow_up_black_text));
		doctorCommentIcon.setImageResource(R.mipmap.doctor_comment_select);
		doctorCommentArrow.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示服务名称价格
	 * 
	 * @param serviceName
	 * @param price
	 */
	private void showServiceNamePrice(String serviceName, double price) {
		serviceNameText.setText(serviceName);
		// The double is concatenated unformatted, so a price of 99 shows as "￥99.0".
		servicePriceText.setText("￥" + price);
	}

	@Override
	public void onClick(View v) {
		// Back always works. Every other click is ignored until a flow has been loaded.
		if (serviceFlow != null || v.getId() == R.id.tv_back_icon){
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		case R.id.tv_back_icon:
			finish();
			break;
		case R.id.activity_customer_service_flow_contact_admin_service:
			ChatLauncher.startChat(this, customerId, 1, 3,2, CustomerChatActivity.class,chatCache);
			break;
		case R.id.activity_customer_service_flow_message_rl:
			// The message row leads back to the chat by closing this screen.
			finish();
			break;
		case R.id.activity_customer_service_flow_service_rl:
			if (serviceFlow.getFlowState() == 1) {
				openServiceDetail();
			} else {
				// The refund form opens only within seven days of payment, for a non-promotion
				// service whose state is not 5, 6, 8 or 9. Its OK result comes back through
				// request 2020 in onActivityResult.
				if (DateUtils.isWithinSevenDays(serviceFlow.getPayTime()) && !serviceFlow.isPromotion())
				{ // 7日内,查看申请退款
					if (serviceFlow.getServiceState() != 5
							&& serviceFlow.getServiceState() != 8
							&& serviceFlow.getServiceState() != 9 && serviceFlow.getServiceState() != 6){
						// 非体验服务,申请退款
						intent = new Intent(this, RefundActivity.class);
						intent.putExtra("serviceRecordId",
								serviceFlow.getServiceRecordId());
						intent.putExtra("serviceName",
								serviceFlow.getServiceName());
						intent.putExtra("serviceIcon",
								serviceFlow.getServiceIcon());
						intent.putExtra("price", serviceFlow.getPrice());
						intent.putExtra("doctorId", serviceFlow.getDoctorId());
						startActivityForResult(intent, 2020);
					}else{
						// 退款中, 进入详情
						openServiceDetail();
					}
				} else {
					// 进入详情
					openServiceDetail();
				}
			}
			break;
		case R.id.activity_customer_service_flow_doctor_case_rl:
			// Opens the plan only when flowState is above 2 and the audit state is 1; any other
			// combination does nothing.
			if (serviceFlow.getFlowState() > 2) {
				if (serviceFlow.getSolutionAuditState() == 1) {
					intent = new Intent(this, SolutionDetailActivity.class);
					intent.putExtra("solution_id", serviceFlow.getSolutionId());
					startActivity(intent);
				}
			}
			break;
		case R.id.activity_customer_service_flow_revisit_time_rl:
			// Reuses the service detail screen in revisit mode with isVisit set and the discount
			// and plan id added.
			if (serviceFlow.getFlowState() > 2) {
				intent = new Intent(this, ServiceDetailActivity.class);
				intent.putExtra("serviceid", serviceFlow.getServiceMirrorId());
				intent.putExtra("visitDiscount", serviceFlow.getVisitDiscount());
				intent.putExtra("solution_id", serviceFlow.getSolutionId());
				intent.putExtra("isVisit", true);
				startActivity(intent);
			}
			break;
		case R.id.activity_customer_service_flow_buy_drug_rl:
			// Below flowState 4 the drug row does nothing. From 4 on, a drugRecordId of 0 shows a
			// not-shipped toast instead of fetching logistics.
			if (serviceFlow.getFlowState() > 3) {
				if (serviceFlow.getDrugRecordId() == 0) {
					ToastUtils.show(this, "药物未发货");
				} else {
					loadLogistics();
				}
			}
			break;
		case R.id.activity_customer_service_flow_doctor_comment_rl:
			// The comment row opens from flowState 2 on, passing chatId as doctorId.
			if (serviceFlow.getFlowState() > 1) {
				intent = new Intent(this, DoctorCommentActivity.class);
				intent.putExtra("doctorId", chatId);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		}
	}

	/**
	 * 获取物流信息
	 */
	private void loadLogistics() {
		// A cached response is reused. After a failed request logisticsInfo stays null, so the
		// next click retries.
		if (logisticsInfo != null) {
			if (logisticsInfo.getCode() == 1007) { // 无物流
				ToastUtils.show(this, "暂无物流信息");
			} else {
				showLogistics(logisticsInfo);
			}
		} else {
			// The request is keyed by the drug record id of the loaded flow.
			ApiClient.getInstance().getLogistics(this, serviceFlow.getDrugRecordId(), true,
					LogisticsInfo.class, new DataCallback() {

						@Override
						public void onSuccess(Object data) {
							// Cached before it is checked, so a 1007 reply is also remembered and
							// later clicks show the toast without a request.
							logisticsInfo = (LogisticsInfo) data;
							if (logisticsInfo.getCode() == 1007) { // 无物流
								ToastUtils.show(CustomerServiceFlowActivity.this,
										"暂无物流信息");
							} else {
								showLogistics(logisticsInfo);
							}
						}

						@Override
						public void onFailure(String error) {
						}
					});
		}
	}

	/**
	 * 显示物流信息
	 * 
	 * @param logisticsInfo
	 */
	private void showLogistics(LogisticsInfo logisticsInfo) {
		// Status 2 with a non-empty URL opens a web view titled "物流详情". Status 1 with a non-empty
		// track list opens the logistics detail. Any other status does nothing.
		if (logisticsInfo.getData().getStatus() == 2) {
			if (!StringUtils.isEmpty(logisticsInfo.getData().getUrl())) {
				ActivityUtils.startActivity(this, WebViewActivity.class, "address",
						logisticsInfo.getData().getUrl(), "title", "物流详情");
			}
		} else if (logisticsInfo.getData().getStatus() == 1
				&& logisticsInfo.getData().getLogisticsList() != null
				&& logisticsInfo.getData().getLogisticsList().size() > 0) {
			// The built logistics page (view/common/v) loads the track itself by the drug record id.
			LogisticsDetailActivity.start(this, serviceFlow.getDrugRecordId());
		}
	}

	/**
	 * 打开服务详情页面,体验服务不打开
	 */
	private void openServiceDetail() {
		// A promotion service with a mirror id opens nothing. Mirror id 0 opens the doctor's
		// service list with chatId as doctorId.
		if (serviceFlow.getServiceMirrorId() != 0) {
			if (!serviceFlow.isPromotion()) { // 非体验服务
				intent = new Intent(this, ServiceDetailActivity.class);
				intent.putExtra("serviceid", serviceFlow.getServiceMirrorId());
				startActivity(intent);
			}
		} else { // 跳转医生服务
			intent = new Intent(this, DoctorServiceActivity.class);
			intent.putExtra("doctorId", chatId);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when RefundActivity returns OK for request 2020. Setting state 5 makes
		// showServiceAndComment hide the refund hint and show the refunding text without reloading
		// the flow.
		if (requestCode == 2020 && resultCode == RESULT_OK) { // 申请退款
			serviceFlow.setServiceState(5);
			showServiceAndComment(serviceFlow);
		}
	}
}
