/*
 * Builds the home page: a header with a banner and two shortcut entries above a paged list of
 * recommended cases. Banners and notices come from JSON cached in preferences under
 * "firstShowData", and notice ids already shown are tracked so each appears once. The case list
 * loads page 1 on view creation, reloads it on refresh and appends pages on load-more, with
 * currentPage tracking progress. Row taps map list positions back to cases, skipping the headers
 * and a new-doctors row.
 */
package cn.mivevex.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.GoodCaseListAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.mode.FirstComeInfo;
import cn.mivevex.customer.mode.RecommendCaseListInfo;
import cn.mivevex.customer.view.home.GoodCaseDetailActivity;
import cn.mivevex.customer.view.home.SearchActivity;
import cn.mivevex.customer.view.home.YizhenActivity;
import cn.mivevex.customer.view.shopping.v.TakePicActivity;
import cn.mivevex.customer.view.widget.BannerView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements
		View.OnClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {
	@ViewInject(R.id.search_ll)
	private LinearLayout searchLayout; // 搜索按钮
	@ViewInject(R.id.lv)
	private RefreshListView listView; // 首页主listview
	private LinearLayout takePicLayout; // 拍照购药
	private LinearLayout yiZhenLayout; // 在线义诊
	/**
	 * Filled by loadFirstShowData and never empty after it runs.
	 */
	List<FirstComeInfo.BannerList> banners; // banner图url
	/**
	 * The picture for the single fallback banner.
	 */
	private String defaultBannerUrl = "drawable://2130903165";
	private BannerView bannerView; // 首页banner
	private List<RecommendCaseListInfo.RecommendCase> recommendCases; // 请求到的数据
	private GoodCaseListAdapter caseAdapter;// 精彩病例
	/**
	 * The last page merged into the list; onLoadMore asks for one more and onRefresh resets it to
	 * 1.
	 */
	private int currentPage = 1;

	@Override
	public ViewGroup createView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		View footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_list, null);
		return (ViewGroup) footerView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The header is inflated separately from the fragment layout, so its views are looked up
		// here by hand.
		View headerView = View.inflate(getActivity(), R.layout.header_home_lv,
				null);
		yiZhenLayout = (LinearLayout) headerView.findViewById(R.id.main_yizhen);
		takePicLayout = (LinearLayout) headerView.findViewById(R.id.main_takepic_buydrug);
		yiZhenLayout.setOnClickListener(this);
		takePicLayout.setOnClickListener(this);
		bannerView = (BannerView) headerView.findViewById(R.id.banner);
		// The banner is filled before the header is added to the list.
		loadFirstShowData();
		listView.addHeader(headerView);// 添加头部View
		listView.setOnRefreshListener(this);// listView刷新
		listView.setOnLoadMoreListener(this);// listView向下加载
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						GoodCaseDetailActivity.class);// 精彩病例
				// Positions 0 and 1 are the list's pull header and the banner header. Adapter rows
				// 0-2 map to cases 0-2; the new-doctors row comes next, so after it the offset is 1.
				int index = position - 2;
				// For example, position 4 gives index 2 and case 2, and position 6 gives index 4,
				// which reads case 3. Any row whose view type is 1 is ignored.
				if (index < 0 || caseAdapter == null || index >= caseAdapter.getCount()
						|| caseAdapter.getItemViewType(index) == 1) {
					return;
				}
				intent.putExtra("recommendCaseId", recommendCases.get(index < 3 ? index : index - 1).getId());
				startActivity(intent);
			}
		});
		searchLayout.setOnClickListener(this);
		// The first page may come from cache; an empty list returns before any adapter is set.
		ApiClient.getInstance().getRecommendCases(getActivity(), 1,RecommendCaseListInfo.class, true, new DataCallback() {

					@Override
					public void onSuccess(Object data) {
						recommendCases = ((RecommendCaseListInfo) data).getData().getCaseList();// 推荐病例
						currentPage = 1;
						if (recommendCases == null || recommendCases.size() == 0) {
							return;
						}
						// The adapter also gets the new-doctors URL read from the cached JSON.
						caseAdapter = new GoodCaseListAdapter(getActivity(),recommendCases, getNewDoctorUrl());
						listView.setAdapter(caseAdapter);// 精彩病例
						// For example, 4 total pages with currentPage 1 enables load-more.
						listView.setCanLoadMore(currentPage < ((RecommendCaseListInfo) data).getPage().getTotalPages());
						listView.onRefreshComplete();// 刷新
					}

					@Override
					public void onFailure(String msg) {
						listView.onRefreshComplete();
					}
				});
	}

	/**
	 * 加载广告
	 */
	private void loadFirstShowData() {


		// With no cached JSON, the page gets only the default banner and shows no notices.
		String firstData = PreferenceUtils.getString(getActivity(),
				"firstShowData", "");
		if (!StringUtils.isEmpty(firstData)) {
			Gson gson = new Gson();
			FirstComeInfo info = gson.fromJson(firstData,
					FirstComeInfo.class);
			FirstComeInfo.First data = info.data.first;
			// 通告
			if (data.informList != null && data.informList.size() > 0) {
				// The stored id is re-read on every pass, so notices in ascending order all show.
				// With stored 5 and ids 6 then 7, both show and 7 is stored; with ids 7 then 6,
				// only 7 shows.
				for (int i = 0; i < data.informList.size(); i++) {
					int notifyId = PreferenceUtils.getInt(getActivity(),
							"SYSTEMNOTIFYID", -1);
					int id = data.informList.get(i).id;
					if (id > notifyId) {
						PreferenceUtils.putInt(getActivity(),
								"SYSTEMNOTIFYID", id);
						showInform(data.informList.get(i));
					}
				}
			}
			// When the cache has no banners, the same single default banner is used as when there
			// is no cache at all.
			banners = data.bannerList;
			if (banners == null || banners.size() == 0) {
				banners = new ArrayList<FirstComeInfo.BannerList>();
				FirstComeInfo.BannerList banner = (new FirstComeInfo()).new BannerList();
				banner.setPicture(defaultBannerUrl);
				banners.add(banner);
			}
		} else {
			banners = new ArrayList<FirstComeInfo.BannerList>();
			FirstComeInfo.BannerList banner = (new FirstComeInfo()).new BannerList();
			banner.setPicture(defaultBannerUrl);
			banners.add(banner);
		}

		bannerView.setBanner(banners);// 加载banner图
	}

	/**
	 * 显示通告
	 * 
	 * @param data 通告数据
	 */
	private void showInform(FirstComeInfo.InformList data) {
		// 自定义弹窗
		ConfirmDialog dialog = new ConfirmDialog(getActivity(), data.title,null);
		// One button, titled with the notice title, with its content as the message.
		dialog.setSingleButton();
		dialog.setMessage(data.content);//内容
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_ll:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.main_takepic_buydrug:
			startActivity(new Intent(getActivity(), TakePicActivity.class));
			break;
		case R.id.main_yizhen:
			startActivity(new Intent(getActivity(), YizhenActivity.class));
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// nextPage is fixed before the request. currentPage moves only after a non-empty page is
		// appended, so after an empty response the next attempt asks for the same page.
		final int nextPage = currentPage + 1;
		ApiClient.getInstance().getRecommendCases(getActivity(), nextPage,
				RecommendCaseListInfo.class, false, new DataCallback() {

					@Override
					public void onSuccess(Object data) {
						if (((RecommendCaseListInfo) data).getData().getCaseList() == null
								|| ((RecommendCaseListInfo) data).getData().getCaseList()
										.size() == 0) {
							listView.onLoadMoreComplete();
							return;
						}
						caseAdapter.addData(((RecommendCaseListInfo) data).getData().getCaseList());
						currentPage = nextPage;
						listView.setCanLoadMore(currentPage < ((RecommendCaseListInfo) data).getPage()
								.getTotalPages());
						listView.onLoadMoreComplete();
					}

					@Override
					public void onFailure(String msg) {
						listView.onLoadMoreComplete();
					}
				});
	}

	@Override
	public void onRefresh() {
		ApiClient.getInstance().getRecommendCases(getActivity(), 1,RecommendCaseListInfo.class, false, new DataCallback() {
					@Override
					public void onSuccess(Object data) {
						List<RecommendCaseListInfo.RecommendCase> newData = ((RecommendCaseListInfo) data)
								.getData().getCaseList();// 最新加载的
						// Reset to 1 even when the response is empty; the rows already shown stay
						// in place.
						currentPage = 1;
						if (newData == null || newData.size() == 0) {
							listView.onRefreshComplete();
							return;
						}
						recommendCases = newData;
						if (caseAdapter == null) {
							caseAdapter = new GoodCaseListAdapter(getActivity(),newData, getNewDoctorUrl());
							listView.setAdapter(caseAdapter);
						} else {
							// An existing adapter has its rows replaced instead of being rebuilt.
							caseAdapter.refresh(newData);
						}
						listView.setCanLoadMore(currentPage < ((RecommendCaseListInfo) data).getPage()
								.getTotalPages());
						listView.onRefreshComplete();
					}

					@Override
					public void onFailure(String msg) {
						listView.onRefreshComplete();
					}
				});
	}

	/**
	 * Reads data.first.newDoctorUrl from the cached JSON. An empty cache, a missing key or
	 * malformed JSON (which org.json reports as JSONException) all return "".
	 */
	private String getNewDoctorUrl() {
		String firstData = PreferenceUtils.getString(getActivity(),
				"firstShowData", "");
		if (!StringUtils.isEmpty(firstData)) {
			try {
				JSONObject data = new JSONObject(firstData);
				return data.getJSONObject("data").getJSONObject("first").getString("newDoctorUrl");


			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
