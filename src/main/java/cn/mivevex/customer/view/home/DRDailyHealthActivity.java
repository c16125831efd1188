/*
 * Shows a paged list of health news articles and opens a tapped article's link in a web view.
 * loadData fetches page 1 (10 items) with a progress indicator, and pull-to-refresh fetches page 1
 * again without one. Load-more requests the page after pageIndex and appends it. pageIndex is the
 * state these callbacks share: a successful first-page load resets it to 1, and it advances only
 * when a next page arrives, so a failed load-more asks for the same page again. Load-more stays
 * enabled only while pageIndex is below the server's total page count.
 */
package cn.mivevex.customer.view.home;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.mode.HealthNewsAdapter;
import cn.mivevex.customer.mode.HealthNewsInfo;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 每日健康Activity
 */
public class DRDailyHealthActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.list_view)
    private RefreshListView listView;
    @ViewInject(R.id.empty_tv)
    private TextView emptyView;
    private HealthNewsAdapter adapter;
    /**
     * Highest 1-based page shown so far. Both request paths read it, and only their success
     * callbacks write it.
     */
    private int pageIndex;

    public DRDailyHealthActivity() {
        pageIndex = 1;
    }

    public static void start(Context context) {
        ActivityUtils.startActivity(context, DRDailyHealthActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_health;
    }

    @Override
    protected void initView() {
        titleView.setText("关注您的健康");
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        // The adapter is created once, with an empty list, so the empty view shows until data
        // arrives. Every later load updates this instance through refresh or addData.
        adapter = new HealthNewsAdapter(this, new ArrayList<>());
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

    }

    @Override
    protected void loadData() {
        loadNews(true);
    }

    @Override
    public void onRefresh() {
        loadNews(false);
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of adapter indices here, so the row at position 1 reads
        // item 0. The item's linkUrl is passed as "address", and the page title is fixed.
        ActivityUtils.startActivity(this, WebViewActivity.class, "address", ((HealthNewsInfo.Data.HealthNewsList)adapter.getItem(position - 1)).linkUrl, "title", "详情");
    }

    @OnClick(R.id.tv_back_icon)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }

    /**
     * 获取健康资讯的网络请求
     *
     * @param showProgress 是否显示进入页面的加载动画
     */
    private void loadNews(boolean showProgress) {
        ApiClient.getInstance().getHealthNews(this, 1, 10, HealthNewsInfo.class, showProgress, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // Resetting on success makes paging restart from page 1 after a refresh, even
                // after several pages were loaded.
                pageIndex = 1;
                HealthNewsInfo info = (HealthNewsInfo)data;
                if (info.data.healthNewsList !=null && !info.data.healthNewsList.isEmpty()) {
                    adapter.refresh(info.data.healthNewsList);
                }else{
                    // A missing or empty list still replaces the adapter's data, so stale items
                    // disappear and the empty view shows.
                    adapter.refresh(new ArrayList<>());
                }
                if (info.getPage() != null) {
                    // Example: totalPages 3 after page 1 gives 1 < 3, so load-more is enabled.
                    // After page 3, 3 < 3 is false, so it is disabled. With no page info, the
                    // previous setting is kept.
                    listView.setLoadMoreEnabled(pageIndex < info.getPage().getTotalPages() ? true : false);
                }
                listView.refreshComplete();
            }

            @Override
            public void onFailure(String errorMsg) {
                // The refresh indicator is stopped on failure too, or it would keep spinning.
                listView.refreshComplete();
            }
        });

    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // The target page is fixed before the request, and pageIndex is not touched until it
        // succeeds. Example: pageIndex 2 requests 3, and a failure leaves 2, so the next load-more
        // retries page 3.
        final int nextPage = pageIndex + 1;
        ApiClient.getInstance().getHealthNews(this, nextPage, 10, HealthNewsInfo.class, false, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                pageIndex = nextPage;
                HealthNewsInfo info = (HealthNewsInfo)data;
                if (info.data.healthNewsList !=null && !info.data.healthNewsList.isEmpty()){
                    // An empty page appends nothing, but pageIndex has still moved to nextPage.
                    adapter.addData(info.data.healthNewsList);
                }
                if (info.getPage() != null) {
                    listView.setLoadMoreEnabled(pageIndex < info.getPage().getTotalPages() ? true : false);
                }
                listView.loadMoreComplete();
            }

            @Override
            public void onFailure(String errorMsg) {
                listView.loadMoreComplete();
            }
        });

    }
}
