/*
 * Drives a doctor search screen with three panels that swap visibility: a grid of service types
 * from the SERVICE_TYPE dictionary, a search history list and a paged result list. A query comes
 * from typed text via the cancel/search button, a history row or a grid cell. Each source sets
 * keyword and fromCategory and calls loadDoctors, which fetches page 1 and replaces the results,
 * while pull-up calls loadNextPage to append the next page. currentPage, keyword and fromCategory
 * are shared between these calls, so later pages reuse the last query. Tapping a doctor opens a
 * chat screen with that doctor.
 */
package cn.mivevex.customer.view.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.core.widget.RefreshListView.OnLoadMoreListener;
import cn.mivevex.core.widget.RefreshListView.OnRefreshListener;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DoctorAdapter;
import cn.mivevex.customer.adapter.HistoryAdapter;
import cn.mivevex.customer.adapter.ServiceTypeAdapter;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.DictionaryInfo.DictionaryList;
import cn.mivevex.customer.module.auth.m.DoctorInfo;
import cn.mivevex.customer.module.auth.m.DoctorInfo.Doctor;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.RequestCallback;
import cn.mivevex.customer.util.SearchHistoryUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements OnClickListener, OnRefreshListener, OnLoadMoreListener {

	@ViewInject(R.id.edittext)
	private EditText searchInput;// 输入框

	@ViewInject(R.id.cancle)
	private TextView cancelButton;// 取消键

	@ViewInject(R.id.history_lv)
	private ListView historyList;// 历史记录 ListView

	@ViewInject(R.id.result_lv)
	private RefreshListView resultList;// 搜索结果 ListView


	@ViewInject(R.id.empty_view)
	private TextView emptyView;// 空视图
	
	@ViewInject(R.id.gv)
	private GridView hotGrid;// 热门服务
	
	@ViewInject(R.id.hot_search_ll)
	private LinearLayout hotSearchLayout;

	private DoctorAdapter doctorAdapter;// doctor数据适配器
	
	private HistoryAdapter historyAdapter;
	
	/**
	 * Snapshot of the stored history; history row clicks index into it, so it is reassigned
	 * whenever a keyword is added.
	 */
	private String[] historyItems;// 历史数组

	private String keyword;//关键字

	/**
	 * True when keyword holds a service type code from the grid rather than user text; it is
	 * passed to the search request and stops loadDoctors writing the code into the input box.
	 */
	private boolean fromCategory;//是否从service type点击面板点击搜索。
	
	private List<DictionaryList> categories;
	private ApiClient dataRequester;
	/**
	 * Doctors backing the result list; item clicks read from it, so it has to stay in step with
	 * doctorAdapter.
	 */
	private List<Doctor> doctors = new ArrayList<Doctor>();

	/**
	 * Cleared the first time a search runs or the input is tapped, after which the hot search
	 * panel stays hidden.
	 */
	private boolean firstLaunch = true;
	/**
	 * Last successfully loaded page, counted from 1; loadNextPage requests currentPage + 1.
	 */
	private int currentPage = 1;//当前页
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}

	
	@Override
	protected void initView() {
		dataRequester = ApiClient.getInstance();
		
		// Fills the grid asynchronously; until the reply arrives the grid has no adapter and no
		// click handler, and a failure leaves it empty.
		ApiClient.getInstance().getDictionary(this, "SERVICE_TYPE", DictionaryInfo.class,true,
				new RequestCallback() {
					
					@Override
					public void onSuccess(Object result) {
						DictionaryInfo info = (DictionaryInfo) result;
						categories = info.getData().getDictionaryList();
						hotGrid.setAdapter(new ServiceTypeAdapter(
								SearchActivity.this,categories));
						hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								fromCategory = true;
								// The category code, not its display name, becomes the keyword.
								keyword =categories.get(position).getCode();
								loadDoctors(true);
								
							}
						});
					}

					@Override
					public void onFail(String msg) {

					}
				});
		
		searchInput.addTextChangedListener(new SearchTextWatcher());
		searchInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the input swaps the results for the history list.
				hideResults();
				showHistory();
				if(firstLaunch) {
					hotSearchLayout.setVisibility(View.GONE);
					firstLaunch = false;
				}
			}

		});
		cancelButton.setOnClickListener(this);

		emptyView = (TextView) findViewById(R.id.empty_view);
		historyList.setEmptyView(emptyView);

		// Called with null to read the stored history without adding an entry.
		historyItems = SearchHistoryUtils.updateHistory(this,null);
		if(historyAdapter == null) {
			historyAdapter = new HistoryAdapter(SearchActivity.this,
					historyItems);
		}
		//历史记录列表
		historyList.setAdapter(historyAdapter);
		
		// 设置历史列表点击事件
		historyList.setOnItemClickListener(new HistoryItemClickListener());

		// 设置结果列表点击事件
		resultList.setOnItemClickListener(new DoctorItemClickListener());

		// All three lists start hidden, so only the hot search panel shows until the user acts.
		historyList.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

		resultList.setOnRefreshListener(this);
		resultList.setOnLoadMoreListener(this);
		doctorAdapter = new DoctorAdapter(this, doctors);
		resultList.setAdapter(doctorAdapter);
		// emptyView is the empty view of both lists; showHistory and showEmptyResult change its
		// text to match whichever list is visible.
		resultList.setEmptyView(emptyView);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The same button acts as search or cancel depending on the input.
		case R.id.cancle:
			String text = searchInput.getText().toString().trim();
			// Three cases: input of only spaces (e.g. "   " trims to "") shows a toast, empty
			// input closes the screen, and any other text is searched and saved to history.
			if (searchInput.getText().toString().length() > 0 && StringUtils.isEmpty(text)) {
				ToastUtils.show(this, "您输入的全是空格！");
			} else if (StringUtils.isEmpty(text)) {
				finish();
			} else {
				fromCategory = false;
				keyword = text;
				loadDoctors(true);
				// History is updated after the request starts; historyItems then holds the new
				// list for later history row clicks.
				historyItems =SearchHistoryUtils.updateHistory(this,text);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 搜索框的监听
	 */
	private class SearchTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The label reads 取消 (cancel) while the box is empty and 搜索 (search) once it has text,
			// matching the branches in onClick.
			if (StringUtils.isEmpty(searchInput.getText()
					.toString())) {
				cancelButton.setText("取消");
			} else {
				cancelButton.setText("搜索");
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * isLoadHotDoctor is forwarded as the request's sixth argument; user-driven searches pass
	 * true, pull-to-refresh passes false.
	 */
	private void loadDoctors(boolean isLoadHotDoctor) {
		if(firstLaunch) {
			hotSearchLayout.setVisibility(View.GONE);
			firstLaunch = false;
		}
		if(!fromCategory) {
			// Echoes history or typed keywords into the box; category codes are not shown there.
			searchInput.setText(keyword);
		}
		hideHistory();
		showEmptyResult();
		// Always asks for page 1, so a new query or a refresh restarts paging.
		dataRequester.searchDoctor(this, keyword, 1, fromCategory, DoctorInfo.class,isLoadHotDoctor, new
				RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				// Reset only on success; a failed refresh leaves the old page count.
				currentPage = 1;
				DoctorInfo info = (DoctorInfo) result;
				// 加载数据
				if (info.data.doctorList == null) {
					doctorAdapter.clear();
				} else {
					// The adapter and doctors are both updated so click positions map onto the new
					// list.
					doctorAdapter.refresh(info.data.doctorList);
					doctors = info.data.doctorList;
				}
				resultList.onRefreshComplete();
				if(info.getPage()!=null) {
					// Paging continues while pages remain: with 3 total pages, page 1 enables
					// load-more and page 3 disables it. A reply without page info leaves the
					// previous setting.
					resultList.setCanLoadMore(info.getPage().getTotalPages() > currentPage);
				}
			}

			@Override
			public void onFail(String msg) {
				resultList.onRefreshComplete();
			}
		});
	}


	/**
	 * 加载下一页的doctor.
	 */
	private void loadNextPage() {
		hideHistory();
		showEmptyResult();
		// final so the callback can commit it; currentPage only advances on success, so a failed
		// load retries the same page next time.
		final int nextPage = currentPage +1;
		dataRequester.searchDoctor(this, keyword, nextPage, fromCategory, DoctorInfo.class, false,  new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				currentPage = nextPage;

				DoctorInfo info = (DoctorInfo) result;
				// 加载数据
				List<Doctor> lists = info.data.doctorList;
				// A null or empty page appends nothing.
				if (null != lists && lists.size() > 0) {
					// 添加doctors
					doctorAdapter.addData(lists);
					doctors.addAll(lists);
				}
				resultList.onLoadMoreComplete();
				if(info.getPage()!=null) {
					resultList.setCanLoadMore(info.getPage().getTotalPages() > currentPage);
				}
			}

			@Override
			public void onFail(String msg) {
				resultList.onLoadMoreComplete();
			}
		});
		if (doctorAdapter == null) {
			doctorAdapter = new DoctorAdapter(this, null);
			resultList.setAdapter(doctorAdapter);
			resultList.setEmptyView(emptyView);
		}
	}

	/**
	 * 显示历史搜索列表.
	 */
	private void showHistory() {
		// The shared empty view switches to the history message while history is visible.
		emptyView.setText("暂无历史搜索");
		historyList.setVisibility(View.VISIBLE);
		if(historyItems == null) {
			historyItems = SearchHistoryUtils.updateHistory(this,null);
		}
		if(historyAdapter == null) {
			historyAdapter = new HistoryAdapter(this,
					historyItems);
			historyList.setAdapter(historyAdapter);
		} else {
			// Rereads stored history each time the panel is shown, so entries added by searches
			// appear.
			historyAdapter.setData(SearchHistoryUtils.updateHistory(this,null));
		}
	}

	/**
	 * 隐藏历史记录列表.
	 */
	private void hideHistory() {
		historyList.setVisibility(View.GONE);
	}

	/**
	 * 显示空结果占位视图.
	 */
	private void showEmptyResult() {
		emptyView.setText("对不起, 没有找到符合您条件的医师");
		resultList.setVisibility(View.VISIBLE);
	}

	private void hideResults() {
		resultList.setVisibility(View.GONE);
	}
	

	private class HistoryItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
			fromCategory = false;
			// Reads the keyword from historyItems, which has to match what the adapter shows.
			keyword = historyItems[position];
			// Records the chosen keyword in history again before searching.
			historyItems = SearchHistoryUtils.updateHistory(SearchActivity.this,keyword);
			loadDoctors(true);

		}

	}

    private class DoctorItemClickListener implements OnItemClickListener {

		@Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// List positions are shifted by one against doctors: row 1 maps to index 0.
			Doctor doctor = doctors.get(position - 1);
			Intent intent = new Intent(SearchActivity.this, CustomerChatActivity.class);
			intent.putExtra("chatId", doctor.getDoctorId());
			intent.putExtra("chatName", doctor.getName());
			intent.putExtra("chatAvatar", doctor.getAvatar());
			// chatType 2 and gType 1 are passed to the chat screen as fixed values.
			intent.putExtra("chatType", 2);
			intent.putExtra("gType", 1);
			SearchActivity.this.startActivity(intent);
        }
	}

	/**
	 * 下拉刷新.
	 */
	@Override
	public void onRefresh() {
		// Refresh reruns the current query from page 1 with the sixth request argument set to
		// false.
		loadDoctors(false);
	}

	/**
	 * 上拉.
	 */
	@Override
	public void onLoadMore() {
		loadNextPage();
	}
}
