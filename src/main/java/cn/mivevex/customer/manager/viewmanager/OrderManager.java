/*
 * Builds and handles the action buttons on a paid order's detail screen, and maps order codes to
 * display text. createOrderDetailPayedList picks items by order type and tags each with an
 * actionType (1 prescription, 2 logistics, 3 customer service, 4 doctor) and an image.
 * setOnItemClickPayedAction later dispatches a tapped item on that same actionType. The logistics
 * path fetches tracking through CustomerManagerControl, caches the LogisticsInfo in this instance,
 * and opens a web page or the detail screen depending on the returned status. Static helpers turn
 * order and express states into status and description strings.
 */
package cn.mivevex.customer.manager.viewmanager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.mode.LogisticsInfo;
import cn.mivevex.customer.mode.OrderDetailPayedActionInfo;
import cn.mivevex.customer.utils.ContactCustomerAdminUtils;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.followUp.LookSchemeActivity;
import cn.mivevex.customer.view.message.CommunicationActivity;
import cn.mivevex.customer.view.common.v.LogisticsDetailActivity;

import java.util.ArrayList;

public class OrderManager {


	/**
	 * Returns the label for order state codes 1 through 7; any other code, including 0 or a
	 * negative value, falls through the switch and yields an empty string.
	 */
	public static String getDurgOrderStatus(int orderState) {
		String result = "";
		switch (orderState) {
		case 1:
			result = "未支付";
			break;
		case 2:
			result = "已支付";
			break;
		case 3:
			result = "已确认收货";
			break;
		case 4:
			result = "已评价";
			break;
		case 5:
			result = "已取消";
			break;
		case 6:
			result = "退款中";
			break;
		case 7:
			result = "已退款";
			break;
		}
		
		if (TextUtils.isEmpty(result)) {
			result = "";
		}

		return result;
	}

	/**
	 * 生成付款后根据不同订单类型展示的不同按钮列表
	 * @param orderType 订单类型
	 * @param ordetState 订单状态
	 * @param solutionId 处方Id
	 * @param expressState 物流状态
	 * @param expressRecordId 获取物流详细请求ID
	 * @param customerId 用户Id
	 * @param doctor 医生Id
	 */
	public ArrayList<OrderDetailPayedActionInfo> createOrderDetailPayedList(int orderType, int ordetState, int solutionId, int expressState, int expressRecordId,int customerId,int doctor) {
		ArrayList<OrderDetailPayedActionInfo> orderDetailPayedActionInfos = new ArrayList<OrderDetailPayedActionInfo>();
		OrderDetailPayedActionInfo optInfoView = null;
		
		// Order type 2 yields logistics then prescription, 3 yields logistics then customer
		// service, and 4 yields doctor then customer service; any other type returns an empty
		// list. The logistics item is skipped when the state is 5, so type 2 with state 5 gives a
		// one-item list holding only the prescription button.
		switch (orderType) {
		case 2:
			optInfoView = createLogisticsItemView(ordetState, expressState, expressRecordId);
			if (optInfoView != null) {
				orderDetailPayedActionInfos.add(optInfoView);
			}
			optInfoView = createLookSchemeAItemView(solutionId);
			if (optInfoView != null) {
				orderDetailPayedActionInfos.add(optInfoView);
			}
			break;
		case 3:
			optInfoView = createLogisticsItemView(ordetState, expressState, expressRecordId);
			if (optInfoView != null) {
				orderDetailPayedActionInfos.add(optInfoView);
			}
			optInfoView = createContactKeFu(customerId,doctor);//联系客服
			if (optInfoView != null) {
				orderDetailPayedActionInfos.add(optInfoView);
			}
			break;
		case 4:
			optInfoView = createContactDoctor(customerId,doctor);//联系医生
			if (optInfoView != null) {
				orderDetailPayedActionInfos.add(optInfoView);
			}
			optInfoView = createContactKeFu(customerId,doctor);//联系客服
			if (optInfoView != null) {
				orderDetailPayedActionInfos.add(optInfoView);
			}	
			break;
		default:
			break;
		}
		
		return orderDetailPayedActionInfos;
		
	}

	/**
	 * 创建物流界面
	 * @param orderState 订单状态
	 * @param expressState 物流状态
	 * @param expressRecordId 获取物流详细请求ID
	 */
	private OrderDetailPayedActionInfo createLogisticsItemView(int orderState, int expressState, int expressRecordId) {
		OrderDetailPayedActionInfo optInfo;
		
		// Only state 5 suppresses the item; states 6 and 7, which isDrugsCancleOrder also counts
		// as cancelled, still get a logistics button.
		if (orderState == 5) {
			optInfo = null;
		} else {
			optInfo = new OrderDetailPayedActionInfo();
			optInfo.actionType = 2;
			optInfo.expressState = expressState;
			//物流可用
			if (expressState == 4) {
				// Express state 4 is the only case with the enabled image, and the record id is
				// copied only when it is positive; every other express state gets the disabled
				// image.
				optInfo.imgRes = R.drawable.selector_wuliu_btn;
				if (expressRecordId > 0) {
					optInfo.recordId = expressRecordId;
				}
			} else {//其它状态 物流不可用
				optInfo.imgRes = R.mipmap.btn_wuliu_unable;
			}
		}
		
		return optInfo;
	}

	/**
	 * 创建“查看处方”界面
	 */
	private OrderDetailPayedActionInfo createLookSchemeAItemView(int solutionId) {
		// Always created, even for a solutionId of 0 or less; the click handler checks the id and
		// shows an error toast instead of opening the screen.
		OrderDetailPayedActionInfo optInfo = new OrderDetailPayedActionInfo();
		optInfo.actionType = 1;
		optInfo.solutionId = solutionId;
		optInfo.imgRes = R.drawable.selector_look_douctor_scheme_btn;
		
		return optInfo;
	}

	/**
	 * 创建“联系客服”界面
	 */
	private OrderDetailPayedActionInfo createContactKeFu(int customerId,int doctor) {
		// Both ids are stored, but the actionType 3 click branch reads only customerId.
		OrderDetailPayedActionInfo optInfo = new OrderDetailPayedActionInfo();
		optInfo.actionType = 3;
		optInfo.imgRes = R.drawable.selector_contact_kefu_btn;
		optInfo.customerId=customerId;
		optInfo.doctor=doctor;
		return optInfo;
	}

	/**
	 * 创建“联系医生”界面
	 * @return OrderDetailPayedActionInfo
	 */
	private OrderDetailPayedActionInfo createContactDoctor(int customerId,int doctor) {
		// Both ids are read back by the actionType 4 branch of setOnItemClickPayedAction.
		OrderDetailPayedActionInfo optInfo = new OrderDetailPayedActionInfo();
		optInfo.actionType = 4;
		optInfo.imgRes = R.drawable.selector_contact_doctor_btn;
		optInfo.customerId=customerId;
		optInfo.doctor=doctor;
		return optInfo;
	}
	
	/**
	 * 订单详情界面描述
	 * @param orderType
	 * @param ordetState
	 * @param expressState
	 * @return String
	 */
	public static String getOrderActionDes(int orderType, int ordetState, int expressState) {
		String des = "";
		
		// Only order type 2 produces text: states 5, 6 or 7 give the cancelled message; otherwise
		// express state 4 gives the shipped message and any other express state the
		// not-yet-shipped one. Other order types return an empty string.
		switch (orderType) {
		case 2:
			if (isDrugsCancleOrder(ordetState)) {
				des = "订单已被取消";
			} else {
				if (4 == expressState) {
					des = "已发货，请耐心等待查收";
				} else {
					des = "暂未发货，冬日会在24小时内发货";
				}
			}
			break;
			
		default:
			break;
		}
		
		return des;
	}

	/**
	 * 药品订单是否已取消
	 * @param orderState
	 */
	public static boolean isDrugsCancleOrder(int orderState) {
		// States 5, 6 and 7 count as cancelled; every other state, including 0, returns false.
		if (orderState == 5||orderState ==6||
				orderState ==7) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Dispatches on the actionType set by the create methods; a null item or an unknown actionType
	 * does nothing.
	 */
	public void setOnItemClickPayedAction(Context context, OrderDetailPayedActionInfo orderDetailPayedActionInfo) {
		if (orderDetailPayedActionInfo != null) {
			switch (orderDetailPayedActionInfo.actionType) {
			// 联系医生
			case 4:
				// Passes the item's customer and doctor ids with the fixed codes 2 and 1 to open
				// the conversation screen.
				ContactCustomerAdminUtils.contactCustomerCommunication(context, orderDetailPayedActionInfo.customerId,orderDetailPayedActionInfo.doctor, 2, 
						1, CommunicationActivity.class,MessageRecordsDBService.getInstance(context));
				break;
			// 查看处方
			case 1:
				// A solutionId of 0 or less is treated as missing prescription data.
				if (orderDetailPayedActionInfo.solutionId<=0) {//无处方数据
					ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.date_erro);
				} else {
					Intent intent = new Intent(context, LookSchemeActivity.class);
					intent.putExtra("solution_id",orderDetailPayedActionInfo.solutionId);
					context.startActivity(intent);
				}
				break;
			// 物流信息
			case 2:
				loadLogisticsTrackData(context,orderDetailPayedActionInfo.recordId);
				break;
			//联系客服	
			case 3:	
				// Unlike the doctor branch, this passes the constant 1 in the doctor id's place,
				// with the codes 3 and 2.
				ContactCustomerAdminUtils.contactCustomerCommunication(context, orderDetailPayedActionInfo.customerId,1, 3, 
						2, CommunicationActivity.class,MessageRecordsDBService.getInstance(context));
				break;
			}
		}
	}

	/**
	 * 去查看物流信息
	 */
	private void loadLogisticsTrackData(final Context context,int recordId) {
		//已获取过物流信息
		if (mLogisticsInfo != null) {
			// Once a result is stored, every later tap reuses it without a new request, whatever
			// recordId is passed; code 1007 means there is no track data.
			if (mLogisticsInfo.getCode() == 1007) {//无轨迹数据
				ToastUtils.show(IDRApplication.getInstance().getApplication(), "暂无物流信息");
			} else {
				toLogisticsActivity(context,mLogisticsInfo,recordId);
			}
			return;
		}
		//未获取过物流信息
		if (recordId <= 0) {
			// With nothing cached and no positive record id, no request is made.
			ToastUtils.show(IDRApplication.getInstance().getApplication(), "暂无物流信息");
		} else {
				// The result is cached only in onSuccess; onError leaves mLogisticsInfo null, so
				// the next tap requests again.
				CustomerManagerControl.getUserManager().getLogisticsTrack(context,recordId,true, LogisticsInfo.class,
						new ManagerDataListener() {

							@Override
							public void onSuccess(Object result) {
								// Stored before the code check, so a 1007 result is cached too,
								// and later taps show the toast without requesting.
								mLogisticsInfo = (LogisticsInfo)result;
								if (mLogisticsInfo.getCode() == 1007) {
									ToastUtils.show(IDRApplication.getInstance().getApplication(), "暂无物流信息");
								} else {
									toLogisticsActivity(context,mLogisticsInfo,recordId);
								}
							}

							@Override
							public void onError(String error) {

							}
						});
			}
	}
	/**
	 * 去物流界面
	 * @param context
	 * @param info
	 */
	private void toLogisticsActivity(Context context,LogisticsInfo info,int recordId) {
		// Status 2 opens the returned URL in WebViewActivity when it is non-empty; status 1 opens
		// LogisticsDetailActivity only when the track list has entries. Any other status, or an
		// empty URL or list, opens nothing.
		if (info.getData().getStatus() == 2) {
			if (!StringUtils.isEmpty(info.getData().getUrl())) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("address", info.getData().getUrl());
				context.startActivity(intent);
			}
		} else if (info.getData().getStatus() == 1) {
			if (info.getData().getLogisticsList() != null && 
					info.getData().getLogisticsList().size() > 0) {
				// the copy built loads the record and its track by the record's id
				LogisticsDetailActivity.start(context, recordId);
			}
		}
	}

	/**
	 * Holds the first stored logistics response for the life of this manager instance; nothing
	 * here clears it.
	 */
	private LogisticsInfo mLogisticsInfo;
}
