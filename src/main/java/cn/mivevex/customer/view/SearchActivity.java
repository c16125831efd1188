/*
 * Searches either services or doctors by keyword, showing stored search history when there is no
 * query and paged results otherwise. Every request goes through mainManager.search with this
 * activity as listener, and onSuccess routes by nowSearchType to getServiceSuccess or
 * getDoctorSuccess. The flags isRefresh and isLoadMore tell those handlers whether to replace or
 * append results, and nowPage with hasMoreData drive paging from the list's scroll-to-foot
 * callback. The popup picks the search type, while shownSearchType records which type the visible
 * list holds so item clicks open the matching detail screen.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.HistorySearchAdapter;
import cn.mivevex.customer.adapter.PopUpListViewAdapter;
import cn.mivevex.customer.adapter.ServiceAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.MainManager;
import cn.mivevex.customer.module.home.m.DoctorListInfo;
import cn.mivevex.customer.mode.HotServiceInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.KeyBoardUtils;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.utils.StringUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.RefreshListView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面（服务，医生）
 */
public class SearchActivity extends BaseActivity implements
		View.OnClickListener,ARequestListener,TextView.OnEditorActionListener {
	@ViewInject(R.id.search_back)
	private TextView back;
	@ViewInject(R.id.search_et)
	private EditText searchEt;
	@ViewInject(R.id.search_btn)
	private TextView searchBtn;
	/**
	 * Lives in the history list's footer view, so it is not injected and is looked up in initView.
	 */
	private Button cleanBtn;
	@ViewInject(R.id.no_data)
	private TextView no_data;
	@ViewInject(R.id.spinner)
	private Button dropButton;
	@ViewInject(R.id.activity_search_lv)
	private ListView lv;
	private HistorySearchAdapter adapter;
	/**
	 * Cached history terms; history-item clicks index into this array, so it must match what the
	 * adapter shows.
	 */
	private String[] historySearch;
	/**
	 * When true, the query is sent as a type code; manual searches and history taps reset it to
	 * false, and while it is true, changing the search type does not switch back to the history
	 * list.
	 */
	private boolean isTypeCode;
	@ViewInject(R.id.activity_search_service_lv)
	private RefreshListView serviceLv;
	private ServiceAdapter serviceLvAdapter;
	private HotServiceInfo hotServiceInfo;
	private MainManager mainManager;
	private DoctorListInfo doctorInfo;
	/**
	 * Type of the results currently displayed; updated only when a refresh response arrives,
	 * unlike nowSearchType, which changes as soon as the user picks a type.
	 */
	private int shownSearchType = SEARCH_SERVICE;
	/**
	 * Mirrors the adapter rows so item clicks can look up the tapped entry.
	 */
	private List<HotServiceInfo.ServiceData> shownServices = new ArrayList<HotServiceInfo.ServiceData>();
	private List<DoctorListInfo.Doctor> shownDoctors = new ArrayList<DoctorListInfo.Doctor>();

	private PopupWindow pw;

	private static final int SEARCH_SERVICE = 1;
	private static final int SEARCH_DOCTOR = 2;
	private static final int DEFAULT_PAGE = 1;
    private static final String NO_HISTORY_DATA = "无历史搜索记录！";
    private static final String NO_SEARCH_DATA = "没有符合条件的服务！";
    
	/**
	 * Type used for the next request and for dispatching its response.
	 */
	private int nowSearchType = SEARCH_SERVICE;
	private String searchStr = "";
	/**
	 * Starts true so the first response replaces the list and creates the adapter.
	 */
	private boolean isRefresh = true;
	private boolean isLoadMore;
	/**
	 * Set from the page info of each non-empty response; false stops load-more requests.
	 */
	private boolean hasMoreData;
	/**
	 * Page of the last loaded response; incremented before a load-more request and reset to
	 * DEFAULT_PAGE by every refresh response.
	 */
	private int nowPage = DEFAULT_PAGE;

	/**
	 * datas gives the labels by position; data is the list handed to the popup adapter, filled
	 * from datas in initView.
	 */
	String[] datas = { "服务", "医生" };
	List<String> data = new ArrayList<String>();
	private ListView popupWindowLv;

	@Override
	protected int initLayout() {
		return R.layout.activity_serach;
	}

	/**
	 * Builds a new popup each time; the BitmapDrawable background with outside touch enabled lets
	 * a tap outside dismiss it. Picking a row sets the type and label, marks the next response as
	 * a refresh, and shows history unless in type-code mode; it does not start a search.
	 */
	private void showPopUpWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_popupwindow, null);
		pw = new PopupWindow(view, StringUtils.dip2px(this, 100),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		popupWindowLv = (ListView) view.findViewById(R.id.popupwindow_lv);
		popupWindowLv.setAdapter(new PopUpListViewAdapter(SearchActivity.this,
				data));
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				dropButton.setText(datas[pos]);
				if(("服务").equals(datas[pos])){
					nowSearchType = SEARCH_SERVICE;
				}else{
					nowSearchType = SEARCH_DOCTOR;
				}
				isRefresh = true;
				if(!isTypeCode){
					showListView();
				}
				pw.dismiss();
			}
		});
		
		pw.setFocusable(true);
		// Shifted 20dp to the left relative to the spinner button.
		pw.showAsDropDown(dropButton, -StringUtils.dip2px(this, 20), 0);
	}

	@Override
	protected void initView() {
		data.add(datas[0]);
		data.add(datas[1]);
		// A non-empty "searchinfo" extra makes initView search at once instead of showing history.
		searchStr = getIntent().getStringExtra("searchinfo");
		isTypeCode = getIntent().getBooleanExtra("isTypeCode", false);
		// The footer stays off until a response with 10 or more entries enables load-more.
		serviceLv.removeFootView();

		searchBtn.setOnClickListener(this);
		mainManager = new MainManager(this);
		searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					showListView();
				}
			}
		});

		searchEt.setOnClickListener(this);

		View view = LayoutInflater.from(this).inflate(
				R.layout.item_search_history_footview, null);
		cleanBtn = (Button) view.findViewById(R.id.clean_btn);
		cleanBtn.setOnClickListener(this);

		back.setOnClickListener(this);
		searchEt.setOnEditorActionListener(this);
		lv.addFooterView(view);
		lv.setOnItemClickListener(new SearchHistoryItemClickListener());
		// 历史搜索记录
		historySearch = StringUtils.getAndUpdateSerachInfoToSp(this, null);
		// With no query, the history list is shown, or the no-history text if nothing is stored;
		// otherwise the first page is requested directly using the intent's type-code flag.
		if (adapter == null && StringUtils.isEmpty(searchStr)) {
			lv.setVisibility(View.VISIBLE);
			if (historySearch != null && historySearch.length > 0) {
				adapter = new HistorySearchAdapter(this, historySearch);
				lv.setAdapter(adapter);
			}else{
				no_data.setText(NO_HISTORY_DATA);
				no_data.setVisibility(View.VISIBLE);
			}
		} else {
			lv.setVisibility(View.GONE);
			mainManager.search(nowSearchType,nowPage,searchStr, isTypeCode, true, this);
		}

		serviceLv
				.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
					@Override
					public void OnRefresh() {
						// Pull to refresh always re-requests DEFAULT_PAGE for the current query
						// and type, and the response resets nowPage.
						isRefresh = true;
						isLoadMore = false;
						mainManager.search(nowSearchType, DEFAULT_PAGE, searchStr,
								isTypeCode, false, SearchActivity.this);
					}
				});
		serviceLv.setOnItemClickListener(new ServiceLvItemClickListner());
		serviceLv.setScrollToFootListener(new RefreshListView.ScrollToFootListener() {
			@Override
			public void doWhatYouWant() {
				if(!hasMoreData){
					ToastUtils.show(SearchActivity.this, "没有更多数据！");
					serviceLv.setIsLoadMore(false);
				}else{
					// The page is advanced before the request; onError rolls it back on failure,
					// so a retry asks for the same page.
					isLoadMore = true;
					isRefresh = false;
					nowPage++;
					mainManager.search(nowSearchType, nowPage, searchStr,isTypeCode, false, SearchActivity.this);
				}
			}
		});
		dropButton.setOnClickListener(this);
	}

	/**
	 * Hides results and the no-data text, then re-reads the history; whether lv is made visible
	 * depends on the history cached before this re-read.
	 */
	private void showListView() {
		serviceLv.setVisibility(View.GONE);
		no_data.setVisibility(View.GONE);
		if(historySearch != null && historySearch.length > 0){
			lv.setVisibility(View.VISIBLE);
		}
		historySearch = StringUtils.getAndUpdateSerachInfoToSp(this, null);
		if (historySearch != null && historySearch.length > 0) {
			if (adapter == null) {
				adapter = new HistorySearchAdapter(this, historySearch);
				lv.setAdapter(adapter);
			} else {
				adapter.setData(historySearch);
			}
		}else{
			no_data.setVisibility(View.VISIBLE);
			no_data.setText(NO_HISTORY_DATA);
		}
	}

	@Override
	public void onSuccess(String result) {
		// Dispatches on nowSearchType, so the handler is chosen by the type selected when the
		// response arrives.
		if(nowSearchType == SEARCH_SERVICE){
			getServiceSuccess(result);
		}else{
			getDoctorSuccess(result);
		}
	}

	@Override
	public boolean onError(String error) {
		// Only a failed load-more undoes its page increment; a failed refresh just ends the
		// refresh indicator.
		if (isLoadMore) {
			nowPage--;
			isLoadMore = false;
		}
		serviceLv.onRefreshComplete();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			if(getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
				//如果搜索软键盘显示状态则关闭软键盘
				KeyBoardUtils.closeKeybord(searchEt, this);
			}
			finish();
			break;
		case R.id.spinner:
			showPopUpWindow();
			break;
		case R.id.search_btn:
			// 手动搜索不按类型码搜索
			isTypeCode = false;
			searchService();
			break;
		case R.id.search_et:
			searchEt.requestFocus();
			KeyBoardUtils.openKeybord(searchEt, this);
			showListView();
			break;
		case R.id.clean_btn:
			// Clears the stored history for the current customer by writing an empty string under
			// "searchinfos" plus the customer id, then re-reads it; a null result shows the
			// no-history text and hides both lists.
			int customerId = IDRApplication.getInstance().getUserInfo().data.customer.getId();
			SpUtils.putString(this, "searchinfos"+customerId, "");
			historySearch = StringUtils.getAndUpdateSerachInfoToSp(this, null);
			if(historySearch == null){
				no_data.setText(NO_HISTORY_DATA);
				no_data.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				serviceLv.setVisibility(View.GONE);
			}else{
				adapter.setData(historySearch);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag = false;
		// Only the keyboard's search action is consumed; other actions return false and get
		// default handling.
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			searchService();
			flag = true;
		}
		return flag;
	}
	
	/**
	 * An empty query only shows a toast. Otherwise the term is passed to
	 * getAndUpdateSerachInfoToSp and the first page is requested as a refresh.
	 */
	public void searchService() {
		KeyBoardUtils.closeKeybord(searchEt, this);
		searchStr = searchEt.getText().toString();
		if (StringUtils.isEmpty(searchStr)) {
			ToastUtils.show(this, "请输入关键字！");
		} else {
			isRefresh = true;
			isLoadMore = false;
			historySearch = StringUtils.getAndUpdateSerachInfoToSp(this, searchStr);
			mainManager.search(nowSearchType, DEFAULT_PAGE,searchStr,
					isTypeCode, true, this);
		}
	}

	private void getServiceSuccess(String result) {
		hotServiceInfo = gson.fromJson(result, HotServiceInfo.class);
		List<HotServiceInfo.ServiceData> serviceDatas = hotServiceInfo.data.serviceList;
		if (serviceDatas != null && serviceDatas.size() > 0) {
			serviceLv.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
			lv.setVisibility(View.GONE);
			// A page with fewer than 10 entries turns load-more off, and 10 or more turns it on;
			// e.g. 7 results hide the footer and 10 show it.
			if(serviceDatas.size() < Integer.valueOf("10").intValue()){
				serviceLv.setIsLoadMore(false);
			}else{
				serviceLv.setIsLoadMore(true);
			}
			// A refresh replaces both shownServices and the adapter contents and records
			// SEARCH_SERVICE as the shown type; a load-more appends to both.
			if (isRefresh) {
				// A refreshed response resets the page counter to the first page.
				nowPage = DEFAULT_PAGE;
				shownSearchType = SEARCH_SERVICE;
				shownServices.clear();
				shownServices.addAll(serviceDatas);
				serviceLv.onRefreshComplete();
				isRefresh = false;
				if (serviceLvAdapter == null) {
					serviceLvAdapter = new ServiceAdapter(this,
							hotServiceInfo.data.serviceList);
					serviceLv.setAdapter(serviceLvAdapter);
				} else {
					serviceLvAdapter.overData(serviceDatas);
				}

			} else if (isLoadMore) {
				shownServices.addAll(serviceDatas);
				serviceLvAdapter.addData(serviceDatas);
				isLoadMore = false;
			}
			// With totalPage 3 and nowPage 1 this is true; after page 3 loads it becomes false,
			// and scrolling to the foot then only shows a toast.
			hasMoreData = hotServiceInfo.page.totalPage > nowPage ;
		} else {
			// An empty or missing list hides both lists and shows the no-results text, leaving
			// shownServices and paging unchanged.
			no_data.setText(NO_SEARCH_DATA);
			serviceLv.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}
	}
	/**
	 * Same flow as getServiceSuccess but for doctors, using doctorList and recording SEARCH_DOCTOR
	 * as the shown type.
	 */
	private void getDoctorSuccess(String result) {
		doctorInfo = gson.fromJson(result, DoctorListInfo.class);
		List<DoctorListInfo.Doctor> doctors = doctorInfo.data.doctorList;
		if (doctors != null && doctors.size() > 0) {
			if(doctors.size() < Integer.valueOf("10").intValue()){
				serviceLv.setIsLoadMore(false);
			}else{
				serviceLv.setIsLoadMore(true);
			}
			lv.setVisibility(View.GONE);
			no_data.setVisibility(View.GONE);
			serviceLv.setVisibility(View.VISIBLE);
			if (isRefresh) {
				nowPage = DEFAULT_PAGE;
				shownSearchType = SEARCH_DOCTOR;
				shownDoctors.clear();
				shownDoctors.addAll(doctors);
				serviceLv.onRefreshComplete();
				isRefresh = false;
				if (serviceLvAdapter == null) {
					serviceLvAdapter = new ServiceAdapter(this,
							doctorInfo.data.doctorList);
					serviceLv.setAdapter(serviceLvAdapter);
				} else {
					serviceLvAdapter.overData(doctors);
				}

			} else if (isLoadMore) {
				shownDoctors.addAll(doctors);
				serviceLvAdapter.addData(doctors);
				isLoadMore = false;
			}
			hasMoreData = doctorInfo.page.totalPage > nowPage;
		} else {
			no_data.setText(NO_SEARCH_DATA);
			serviceLv.setVisibility(View.GONE);
			lv.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
		}
	}
	// 历史搜索的Item点击事件
	private class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping a history term searches it as plain text from the first page, puts it in the
			// input box and passes it to getAndUpdateSerachInfoToSp.
			isTypeCode = false;
			isRefresh = true;
			isLoadMore = false;
			KeyBoardUtils.closeKeybord(searchEt, SearchActivity.this);
			StringUtils.getAndUpdateSerachInfoToSp(SearchActivity.this, historySearch[position]);
			searchEt.setText(historySearch[position]);
			searchStr = historySearch[position];
			mainManager.search(nowSearchType, DEFAULT_PAGE,searchStr,
					isTypeCode, true, SearchActivity.this);
		}
	}

	private class ServiceLvItemClickListner implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = null;
			// Rows are indexed with position - 1, so list row 1 maps to the first entry of
			// shownServices or shownDoctors.
			switch (shownSearchType) {
			case SEARCH_SERVICE:
				HotServiceInfo.ServiceData data = SearchActivity.this.shownServices
						.get(position - 1);
				intent = new Intent(SearchActivity.this,
						NewServiceDetailActivity.class);
				intent.putExtra("serviceId", data.getId());
				intent.putExtra("doctorName", data.getDoctorName());
				break;
			case SEARCH_DOCTOR:
				intent = new Intent(SearchActivity.this,
						NewDoctorDetailActivity.class);
				DoctorListInfo.Doctor doctor = SearchActivity.this.shownDoctors
						.get(position - 1);
				intent.putExtra("doctorId", doctor.getDoctorId());
				intent.putExtra("doctorName", doctor.getName());
				intent.putExtra("doctorAvatar", doctor.getAvatar());
				break;
			default:
				break;
			}
			startActivity(intent);
		}
	}
	
	/**
	 * Applies the same type switch as the popup list's item click, but without dismissing any
	 * popup.
	 */
	private class SpinnerItemSelectLintener implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			if(("服务").equals(datas[position])){
				nowSearchType = SEARCH_SERVICE;
			}else{
				nowSearchType = SEARCH_DOCTOR;
			}
			isRefresh = true;
			if(!isTypeCode){
				showListView();
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
}
