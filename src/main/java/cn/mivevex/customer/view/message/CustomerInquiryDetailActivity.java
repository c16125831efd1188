/*
 * Fetches one inquiry's service flow by chatId and turns each row click into a launch of another
 * screen, chosen from the fetched flow's fields. initView reads the chat extras, labels the back
 * button, wires every row to onClick and registers for EventBus events. loadData stores the
 * response in serviceFlow and fills the service texts. onClick, openDoctorService and
 * openEmptySolutionDetail then read that stored flow. The two EventBus handlers can close the
 * screen or patch the stored serviceState, and onDestroy undoes the registration.
 */
package cn.mivevex.customer.view.message;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.eventbus.CloseEvent2;
import cn.mivevex.customer.eventbus.ServiceStateEvent;
import cn.mivevex.customer.util.ChatLauncher;
import cn.mivevex.customer.mode.ServiceFlowInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.common.v.LogisticsDetailActivity;
import cn.mivevex.customer.view.medicalrecord.v.SolutionDetailActivity;
import cn.mivevex.customer.view.medicalrecord.v.SolutionDetailEmptyActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * Shows one inquiry's service rows for the chat in chatId. Every row except back stays inert
 * until loadData has stored a non-null serviceFlow.
 */
public class CustomerInquiryDetailActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.title)
	private TextView titleView;
	@ViewInject(R.id.tv_back_icon)
	private TextView backIcon;
	@ViewInject(R.id.activity_customer_service_flow_service_rl)
	private RelativeLayout serviceLayout;
	@ViewInject(R.id.activity_customer_service_flow_doctor_case_rl)
	private RelativeLayout doctorCaseLayout;
	@ViewInject(R.id.activity_customer_service_flow_revisit_time_rl)
	private RelativeLayout revisitTimeLayout;
	@ViewInject(R.id.activity_customer_service_flow_doctor_comment_rl)
	private RelativeLayout doctorCommentLayout;
	@ViewInject(R.id.activity_customer_service_flow_buy_drug_rl)
	private RelativeLayout buyDrugLayout;
	@ViewInject(R.id.activity_customer_service_flow_customer_service_rl)
	private RelativeLayout customerServiceLayout;
	@ViewInject(R.id.activity_customer_service_flow_service_tv)
	private TextView serviceNameText;
	@ViewInject(R.id.activity_customer_service_flow_service_des)
	private TextView serviceDescText;

	/**
	 * Read from the login info; used only to open the customer-service chat.
	 */
	private int customerId;
	/**
	 * Falls back to -1 if the extra is missing. It is the key for the flow request and is also
	 * passed on as doctorId to the doctor-service, comment and empty-solution screens.
	 */
	private int chatId;
	private String chatName;
	/**
	 * Stays null until a load succeeds, and stays null if the response carries no flow; every
	 * branch of onClick except back reads it.
	 */
	private ServiceFlowInfo.ServiceFlow serviceFlow;
	/**
	 * Reused for every launch, so it only ever holds the most recently built intent.
	 */
	private Intent intent;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_customer_inquiry_detail;
	}

	@Override
	protected void initView() {
		// Pairs with the unregister in onDestroy; without it the CloseEvent2 and ServiceStateEvent
		// handlers never run.
		EventBus.getDefault().register(this);
		titleView.setText("问诊详情");
		// Each step of the chain is dereferenced, so this needs a logged-in session whose customer
		// is set.
		customerId=IDRApplication.getInstance().getLoginInfo().getData().getCustomer().getCustomerId();
		chatId = getIntent().getIntExtra("chatId", -1);
		chatName = getIntent().getStringExtra("chatName");
		// If chatName is missing or empty, the back label keeps the text from the layout.
		if(!StringUtils.isEmpty(chatName)){
			backIcon.setText(chatName);
		}
		backIcon.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		doctorCaseLayout.setOnClickListener(this);
		revisitTimeLayout.setOnClickListener(this);
		doctorCommentLayout.setOnClickListener(this);
		buyDrugLayout.setOnClickListener(this);
		customerServiceLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		ApiClient.getInstance().getServiceFlow(this, chatId, true, ServiceFlowInfo.class,
				new DataCallback() {

					@Override
					public void onSuccess(Object data) {
						// Cast to ServiceFlowInfo, the class passed to the request above.
						serviceFlow = ((ServiceFlowInfo) data).getData()
								.getServiceFlow();
						if (serviceFlow != null) {
							// A serviceMirrorId of 0 means no specific service, so generic texts
							// are shown instead of a name. After onFailure, serviceFlow stays null
							// and all clicks except back are ignored.
							if (serviceFlow.getServiceMirrorId() != 0) {
								serviceNameText.setText(serviceFlow
										.getServiceName());
								serviceDescText.setText("查看服务详情");
							}else{
								serviceNameText.setText("医馆服务项目");
								serviceDescText.setText("这里可以查看医生的管中服务");
							}
						}
					}

					@Override
					public void onFailure(String error) {
						
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Back is handled before the null check so it still works while the flow is unloaded.
		if (v.getId() == R.id.tv_back_icon) {
			finish();
			return;
		}
		// Apart from back, nothing happens on a click while serviceFlow is null, for example before the response
		// arrives or after a failed load.
		if (serviceFlow != null){
		switch (v.getId()) {
		case R.id.activity_customer_service_flow_service_rl:
			// With flowState 1 only the service id is passed. In every other state the detail
			// screen also gets the state, pay time, record id and price. For example, flowState 3
			// with mirror id 12 opens ServiceDetailActivity with five extras.
			if (serviceFlow.getFlowState() == 1) {
				if (serviceFlow.getServiceMirrorId() != 0) {
					intent = new Intent(this, ServiceDetailActivity.class);
					intent.putExtra("serviceid",
							serviceFlow.getServiceMirrorId());
					startActivity(intent);
				} else {
					openDoctorService();
				}
			} else {
				if (serviceFlow.getServiceMirrorId() != 0) {
					intent = new Intent(this, ServiceDetailActivity.class);
					intent.putExtra("serviceState",
							serviceFlow.getServiceState());
					intent.putExtra("payTime", serviceFlow.getPayTime());
					intent.putExtra("serviceRecordId",
							serviceFlow.getServiceRecordId());
					intent.putExtra("serviceid",
							serviceFlow.getServiceMirrorId());
					intent.putExtra("price", serviceFlow.getPrice());
					startActivity(intent);
				} else {
					openDoctorService();
				}
			}
			break;
		case R.id.activity_customer_service_flow_doctor_case_rl: // 病例方案
			// flowStates 1 and 2 always open the empty plan page. Later states open the real plan
			// only when solutionAuditState is 1.
			if (serviceFlow.getFlowState() == 1) {
				openEmptySolutionDetail();
			} else if (serviceFlow.getFlowState() == 2) {
				openEmptySolutionDetail();
			} else {
				if (serviceFlow.getSolutionAuditState() == 1) { // 方案审核通过
					intent = new Intent(this, SolutionDetailActivity.class);
					intent.putExtra("solution_id", serviceFlow.getSolutionId());
					startActivity(intent);
				} else {
					openEmptySolutionDetail();
				}
			}
			break;
		case R.id.activity_customer_service_flow_revisit_time_rl: // 复诊时间
			// flowState is always passed. The revisit extras are added only above 2, so flowState
			// 2 sends flowState alone.
			intent = new Intent(this, VisitDiscountActivity.class);
			intent.putExtra("flowState", serviceFlow.getFlowState());
			if (serviceFlow.getFlowState() > 2) {
				intent.putExtra("serviceid", serviceFlow.getServiceMirrorId());
				intent.putExtra("visitDiscount", serviceFlow.getVisitDiscount());// 复诊折扣
				intent.putExtra("solution_id", serviceFlow.getSolutionId());
				intent.putExtra("visitTime", serviceFlow.getVisitTime()); // 复诊时间
				intent.putExtra("solutionCreateTime", serviceFlow.getSolutionCreateTime()); // 方案创建时间
				intent.putExtra("isVisit", true);
			}
			startActivity(intent);
			break;
		case R.id.activity_customer_service_flow_buy_drug_rl: // 购药
			// The logistics detail opens only when flowState is above 3 and drugRecordId is
			// non-zero. For example, flowState 4 with record 0 falls back to the empty logistics
			// page.
			if (serviceFlow.getFlowState() > 3) {
				if (serviceFlow.getDrugRecordId() == 0) { // 无物流信息
					ActivityUtils.startActivity(this, LogisticsEmptyActivity.class);
				} else {
					LogisticsDetailActivity.start(this,
							serviceFlow.getDrugRecordId());
				}
			} else { // 无物流信息
				ActivityUtils.startActivity(this, LogisticsEmptyActivity.class);
			}
			break;
		case R.id.activity_customer_service_flow_doctor_comment_rl: // 病友点评
			intent = new Intent(this, DoctorCommentActivity.class);
			intent.putExtra("doctorId",chatId);
			startActivity(intent);
			break;
		case R.id.activity_customer_service_flow_customer_service_rl: // 联系客服
			// Opens the support chat for customerId through the app-wide chat cache, whatever the
			// flow state.
			ChatLauncher.startChat(this, customerId, 1, 3,2, CustomerChatActivity.class,ChatCache.getInstance(IDRApplication.getInstance().getApplication()));
			break;
		case R.id.tv_back_icon:
			finish();
			break;
		default:

			break;
		}
		}
	}

	/**
	 * Used whenever serviceMirrorId is 0, in any flow state.
	 */
	private void openDoctorService(){
		intent = new Intent(this, DoctorServiceActivity.class);
		intent.putExtra("doctorId", chatId);
		startActivity(intent);
	}

	/**
	 * Reads serviceFlow without a null check, so callers must first ensure a flow is loaded, as
	 * onClick does.
	 */
	private void openEmptySolutionDetail() {
		intent = new Intent(this, SolutionDetailEmptyActivity.class);
		intent.putExtra("flowState", serviceFlow.getFlowState()); // 服务状态
		intent.putExtra("doctorId", chatId);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Any EventBus post of CloseEvent2 with close set finishes this screen.
	 */
	public void onEventMainThread(CloseEvent2 event) {
		if (event.close) {
			finish();
		}
	}
	
	/**
	 * 服务状态变化
	 */
	public void onEventMainThread(ServiceStateEvent event){
		// Only the in-memory flow changes and no text is redrawn. The new state is seen on the
		// next service-row click, which passes it as serviceState when flowState is not 1.
		if(serviceFlow != null){
			serviceFlow.setServiceState(event.serviceState);
		}
	}

}
