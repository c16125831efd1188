/*
 * Pages through the customer's orders from the server in a pull-to-refresh list. initData asks for
 * page 1 with this activity as the listener; onSuccess builds the adapter or shows an empty image,
 * and onError shows a tappable failure image that retries the request. Pull-to-refresh refetches
 * page 1 and replaces the data, while load-more advances pageNO before the request and steps it
 * back on error. Tapping a service record opens the doctor's screen and other orders open the
 * detail screen for a result, whose reply updates that order's state or passes a payment outcome
 * to the adapter.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.MyServiceAdapter;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.MyOrderInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.order.v.OrderDetailActivity;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.RefreshListView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 
* @ClassName: MyServiceActivity
* @Description: 我的服务
*
 */
public class MyServiceActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, 
		RefreshListView.IOnRefreshListener, RefreshListView.IOnLoadMoreListener,ARequestListener{ 
	/**我的服务适配器*/
	private MyServiceAdapter myServiceAdapter;
	/**我的服务列表*/
	@ViewInject(R.id.my_service_list)
	private RefreshListView serviceListView;
	/**没有数据时加载的图片*/
	@ViewInject(R.id.no_data)
	private ImageView noData;
	/**APP业务处理接口*/
	private UserManager userManager;
	/**我的服务实体类*/
	private MyOrderInfo myOrderInfo;
	/**订单列表*/
	private List<MyOrderInfo.Order> orderList;
	/**默认加载页数1*/
	private static final int DEFAULT_NO_START=1;
	/**页码*/
	private int pageNO=DEFAULT_NO_START;
	@ViewInject(R.id.activity_my_case_header_back)
	private ImageView back;

	@Override
	protected int initLayout() {
		return R.layout.activity_my_service;
	}	
	@Override
	protected void initView() {
		userManager = new UserManager(this);
		back.setOnClickListener(this);
		serviceListView.setOnItemClickListener(this);
		serviceListView.setOnRefreshListener(this);
		serviceListView.setOnLoadMoreListener(this);
		noData.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		userManager.getMyOrders(pageNO, this);
	}
	/**
	 * 
	*<p>Title: closeFootRefresh</p>
	*<p>Description: 关闭上啦加载图标</p>
	*@param pageNo 页数
	*@param totalPage 总页数
	*
	 */
	private void closeFootRefresh(int pageNo,int totalPage) {
		// Loading ends once the pageNO field reaches totalPage: with pageNO 3 and totalPage 3 the
		// list is told there is no more, with pageNO 2 it stays open.
		if (pageNO>=totalPage) {
			serviceListView.onLoadMoreComplete(true);
		}else {
			serviceListView.onLoadMoreComplete(false);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_my_case_header_back:
			finish();
			break;
		case R.id.no_data:
			// Retries with the current pageNO; reachable only after onError has made the failure
			// image clickable.
			userManager.getMyOrders(pageNO, this);
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted down by one before indexing orderList, so row 1 maps to the first
		// order.
		if (orderList.get(position-1).getType().equals("service_record")) {
			Intent intent = new Intent(MyServiceActivity.this,NewDoctorDetailActivity.class);
			intent.putExtra("doctorId", orderList.get(position-1).getDoctorId());
			intent.putExtra("doctorName",orderList.get(position-1).getDoctorName());
			intent.putExtra("doctorAvatar",orderList.get(position-1).getDoctorAvatar());
			startActivity(intent);
		}else {
			//转到订单详情界面
			Intent intent = new Intent(MyServiceActivity.this, OrderDetailActivity.class);
			intent.putExtra("orderid", orderList.get(position-1).getOrderId());
			intent.putExtra("position", position-1);
			// Request code 1111 and the list index sent here are matched in onActivityResult to
			// update this order's state.
			startActivityForResult(intent, 1111);
		}
	}
	@Override
	public void OnRefresh() {
		// Refresh always asks for page 1 without a dialog; an empty reply keeps the current rows
		// and page number.
		userManager.getMyOrdersNoDialog(DEFAULT_NO_START, new ARequestListener() {
			@Override
			public void onSuccess(String result) {
				serviceListView.onRefreshComplete();
				MyOrderInfo refreshInfo = gson.fromJson(result,MyOrderInfo.class);
				List<MyOrderInfo.Order> serviceList = refreshInfo.data.orders;
				if (serviceList == null || serviceList.size() == 0) {
					return;
				}
				// Replaces the adapter's data, reopens load-more and resets paging so the next
				// load-more asks for page 2.
				myServiceAdapter.overData(serviceList);
				serviceListView.onLoadMoreComplete(false);
				pageNO=DEFAULT_NO_START;
			}
			@Override
			public boolean onError(String error) {
				serviceListView.onRefreshComplete();
				return false;
			}
		});
	}
	@Override
	public void OnLoadMore() {		
		// pageNO is advanced before the request, and onError steps it back so a later attempt asks
		// for the same page again.
		userManager.getMyOrdersNoDialog(++pageNO, new ARequestListener() {
			@Override
			public void onSuccess(String result) {
				MyOrderInfo loadMoreInfo = gson.fromJson(result,MyOrderInfo.class);
				List<MyOrderInfo.Order> serviceList = loadMoreInfo.data.orders;
				if (serviceList == null || serviceList.size() == 0) {
					// An empty page ends loading regardless of the total page count.
					serviceListView.onLoadMoreComplete(true);
					return;
				}
				myServiceAdapter.addData(serviceList);				
				closeFootRefresh(pageNO, loadMoreInfo.page.totalPage);
			}	
			@Override
			public boolean onError(String error) {
				pageNO--;
				serviceListView.onLoadMoreComplete(false);
				return false;
			}
		});
	}	
	@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == 3456 || (requestCode == 1111 && resultCode == 2222&&data!=null)) {
				// 修改数据源中当前操作订单的状态
				int position = data.getIntExtra("position", -1);
				int state = data.getIntExtra("state", -1);
				orderList.get(position).setState(state);
				myServiceAdapter.notifyDataSetChanged();
			}else if (requestCode == 15) {
				// -1 and 0 are the values of RESULT_OK and RESULT_CANCELED; requests 15 and 16
				// differ only in the flag passed to isPay.
				if (resultCode == -1) {
					myServiceAdapter.isPay(true,data);
				} else if (resultCode == 0) {
					ToastUtils.show(MyServiceActivity.this, "您已经取消付款");
				}
			}else if (requestCode == 16) {
				if (resultCode == -1) {
					myServiceAdapter.isPay(false,data);
				} else if (resultCode == 0) {
					ToastUtils.show(MyServiceActivity.this, "您已经取消付款");
				}
			}
		}
	@Override
	public void onSuccess(String result) {
		// Serves the first load and the retry from the failure image; each success builds a new
		// adapter over the returned orders.
		myOrderInfo = gson.fromJson(result, MyOrderInfo.class);
		orderList = myOrderInfo.data.orders;
		if (orderList == null || orderList.size() == 0) {
			serviceListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			noData.setImageResource(R.drawable.icon_no_service);
			// The empty image is not clickable, unlike the failure image from onError, so only a
			// failed load can be retried by tapping.
			noData.setClickable(false);
		}else {			
			serviceListView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			myServiceAdapter = new MyServiceAdapter(this,
					orderList);
			serviceListView.setAdapter(myServiceAdapter);
			// Load-more is closed at once when the returned page is already the last one.
			serviceListView.onLoadMoreComplete(pageNO == myOrderInfo.page.totalPage);
		}
	}
	@Override
	public boolean onError(String error) {
		serviceListView.setVisibility(View.GONE);
		noData.setVisibility(View.VISIBLE);
		noData.setImageResource(R.drawable.load_faild);
		noData.setClickable(true);
		return false;
	}
}
