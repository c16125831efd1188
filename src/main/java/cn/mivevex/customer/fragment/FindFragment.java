/*
 * Shows a paged list of topics with pull-to-refresh and load-more, and opens a topic's detail when
 * it is tapped. topics holds the rows in adapter order and currentPage holds the last page
 * fetched. onViewCreated loads the first page, onRefresh reloads page 1 and replaces the rows, and
 * onLoadMore appends currentPage+1. Each response uses its page info to decide whether more pages
 * can load.
 */
package cn.mivevex.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.FindAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.mode.TopicListInfo;
import cn.mivevex.customer.view.find.TopicDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页
 */
public class FindFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {
	@ViewInject(R.id.lv)
	private RefreshListView listView;
	private ApiClient topicLoader;
	private FindAdapter topicAdapter;// 发现页
	private List<TopicListInfo.Topics> topics; // 请求到的数据
	/**
	 * The last page loaded; starts at 1, and onLoadMore asks for the page after it.
	 */
	private int currentPage = 1;

	@Override
	public ViewGroup createView(LayoutInflater inflater, Bundle savedInstanceState) {
		// The loader is obtained here so it exists before onViewCreated sends the first request.
		topicLoader = ApiClient.getInstance();
		View footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_find, null);
		return (ViewGroup) footerView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		loadTopics();

		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
	}

	private void loadTopics() {
		// Requests currentPage, which is 1 on first view, and allows a cached response.
		topicLoader.getTopicList(getActivity(), 2, 1, currentPage,
				TopicListInfo.class, true, new DataCallback() {

					@Override
					public void onSuccess(Object data) {
						TopicListInfo des = (TopicListInfo) data;
						topics = des.getData().getTopics();
						// An empty first page returns before any adapter is set, so the list stays
						// without one until a refresh succeeds.
						if (topics == null || topics.size() == 0) {
							return;
						}
						topicAdapter = new FindAdapter(getActivity(), topics);
						listView.setAdapter(topicAdapter);
						if (des.getPage() != null) {
							// For example, 3 total pages with currentPage 1 enables load-more; a
							// missing page object keeps the previous setting.
							listView.setCanLoadMore(des.getPage()
									.getTotalPages() > currentPage);
						}
						listView.onRefreshComplete();//刷新
					}

					@Override
					public void onFailure(String msg) {
						listView.onRefreshComplete();
					}
				});
	}

	/**
	 * onItemClick reads topics, which this path keeps in step with the adapter.
	 */
	private void loadTopicPage(boolean isCacheable, final int page) {
		topicLoader.getTopicList(getActivity(), 2, 1, page,
				TopicListInfo.class, isCacheable, new DataCallback() {

					@Override
					public void onSuccess(Object data) {
						TopicListInfo des = (TopicListInfo) data;
						List<TopicListInfo.Topics> newData = des.getData().getTopics();
						// currentPage takes the requested page before it is compared with the
						// total below.
						currentPage = page;
						topics = newData;
						// The adapter is built on the first success; after that, refresh replaces
						// its rows.
						if (topicAdapter == null) {
							topicAdapter = new FindAdapter(getActivity(), newData);
							listView.setAdapter(topicAdapter);
						} else {
							topicAdapter.refresh(newData);
						}
						if (des.getPage() != null) {
							listView.setCanLoadMore(des
									.getPage().getTotalPages() > currentPage);
						}
						listView.onRefreshComplete();
					}

					@Override
					public void onFailure(String msg) {
						listView.onRefreshComplete();
					}
				});
	}

	private void loadMoreTopics(final int page) {
		topicLoader.getTopicList(getActivity(), 2, 1, page,
				TopicListInfo.class, false, new DataCallback() {

					@Override
					public void onSuccess(Object data) {
						// The counter advances even when the page is empty, so the next load-more
						// asks for the page after it.
						currentPage = page;
						TopicListInfo info = (TopicListInfo) data;
						List<TopicListInfo.Topics> newData = info.getData().getTopics();

						if (newData != null && newData.size() > 0) {
							// Copying first means addAll never modifies the list object that was
							// handed to the adapter.
							topics = topics == null ? new ArrayList<TopicListInfo.Topics>()
									: new ArrayList<TopicListInfo.Topics>(topics);
							topics.addAll(newData);
							topicAdapter.addData(newData);
							if (info.getPage() != null) {
								listView.setCanLoadMore(currentPage < info.getPage()
										.getTotalPages());
							}
						} else {
							// An empty page still recomputes whether more pages can load.
							if (info.getPage() != null) {
								listView.setCanLoadMore(currentPage < info.getPage()
										.getTotalPages());
							}
						}
						listView.onLoadMoreComplete();
					}

					@Override
					public void onFailure(String msg) {
						listView.onLoadMoreComplete();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), TopicDetailActivity.class);//进入话题
		// 减去列表头部
		position = position - 1;
		// After the header offset, position 1 reads topics 0, matching the adapter's first row.
		intent.putExtra("topicId", topics.get(position).getTopicId());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// A refresh skips the cache and always reloads page 1.
		loadTopicPage(false, 1);
	}

	@Override
	public void onLoadMore() {
		// For example, after page 2 this asks for page 3.
		loadMoreTopics(currentPage + 1);
	}
}
