/*
 * Shows a paged list of promotion services and opens a service's detail when its row is tapped.
 * initView requests page 1 with this activity as the listener. onSuccess parses each response with
 * gson, then creates the adapter, replaces its data or appends to it, depending on the isLoadMore
 * and backFlag flags. Stopping a scroll at the last row requests the next page, at most once per
 * second. onError rolls the page back, and a RESULT_OK from the detail screen reloads from page 1.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ServiceAdapter;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.HotServiceInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 义诊列表界面
 */
public class YizhenActivity extends BaseActivity implements ARequestListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener , View.OnClickListener {

	@ViewInject(R.id.yizhen_lv)
	private ListView listView;
	private ServiceAdapter adapter;
	/**
	 * Last page requested, starting at 1; raised before each load-more request and lowered again
	 * on error.
	 */
	private int nowPage;
	private UserManager userManager;
	private HotServiceInfo promotionServiceInfo;
	@ViewInject(R.id.activity_back)
	private ImageView back;
	/**
	 * isLoadMore makes onSuccess append; backFlag makes it replace after a refresh; hasMoreData
	 * comes from totalPage.
	 */
	private boolean isLoadMore = false;
	private boolean hasMoreData = true;
	private boolean backFlag = false;
	/**
	 * Set by onScroll when the last row is visible, and cleared once a next-page request is sent.
	 */
	private boolean isLastRaw = false;
	/**
	 * Time of the last load-more request, null until the first one; used for the one-second
	 * throttle.
	 */
	private Long preLoadMoreTime;

	@Override
	protected int initLayout() {
		return R.layout.activity_yizhen;
	}

	@Override
	protected void initView() {
		nowPage = Integer.parseInt("1");
		userManager = new UserManager(this);
		back.setOnClickListener(this);
		userManager.getPromotionServices(nowPage + "", true, this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onSuccess(String json) {
		promotionServiceInfo = gson.fromJson(json, HotServiceInfo.class);
		// When totalPage is at most nowPage there are no more pages; otherwise the scroll listener
		// is registered again, in case it was removed when the end was reached.
		if (promotionServiceInfo.page.totalPage <= nowPage) {
			hasMoreData = false;
		} else {
			hasMoreData = true;
			listView.setOnScrollListener(this);
		}
		// Only the first response with a non-null list builds the adapter; later responses go
		// through the flags below.
		if (adapter == null
				&& promotionServiceInfo.data.serviceList != null) {
			adapter = new ServiceAdapter(this,
					promotionServiceInfo.data.serviceList);
			listView.setAdapter(adapter);
		} else if (adapter != null &&backFlag) {
			backFlag = false;
			adapter.overData(promotionServiceInfo.data.serviceList);
		}
		// Appends a load-more page to the rows already shown.
		if(isLoadMore){
			adapter.addData(promotionServiceInfo.data.serviceList);
			isLoadMore = false;
		}
	}

	@Override
	public boolean onError(String json) {
		if (isLoadMore) {
			// Undoes the increment from onScrollStateChanged so the same page is asked for next
			// time.
			nowPage -= 1;
			isLoadMore = false;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, NewServiceDetailActivity.class);
		// position indexes the adapter's own list, which holds every page loaded so far.
		HotServiceInfo.ServiceData service = adapter.getPromotionServices().get(position);
		intent.putExtra("serviceId", service.getId());
		intent.putExtra("doctorName", service.getDoctorName());
		startActivityForResult(intent, 0);
	}

	/**
     * 滑动事件
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // For example, first visible 10 plus 8 visible equals a total of 18, so the last row is on
        // screen.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount > 0) {
           isLastRaw = true;
        }
    }

	/**
	 * 滑至底部并停止时加载下一页
	 */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isLastRaw && scrollState==SCROLL_STATE_IDLE) {
        	// Loads the next page only if at least 1000 ms have passed since the last load-more
        	// request.
        	if(preLoadMoreTime==null || (System.currentTimeMillis()-preLoadMoreTime>=1000)){
        		if (!hasMoreData) {
        			 ToastUtils.show(YizhenActivity.this,
        					 "没有更多的数据！");
        			 // Dropping the listener stops further scroll events until onSuccess sees more
        			 // pages and registers it again.
        			 listView.setOnScrollListener(null);
        			 System.out.println("--------------------");
        		} else {
        			preLoadMoreTime = System.currentTimeMillis();
        			nowPage += 1;
        			isLoadMore = true;
        			userManager.getPromotionServices(nowPage
        					+ "", false, this);
        	        isLastRaw = false;
        		}
        	}
        }
        
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back:
			finish();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests page 1 again; backFlag makes onSuccess replace the list through overData
		// instead of appending.
		if(resultCode==RESULT_OK) { //有修改就刷新
			nowPage = 1;
			isLoadMore = false;
			backFlag = true;
			userManager.getPromotionServices(nowPage
					+ "", false, this);
		}
	}


}
