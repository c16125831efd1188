/*
 * Shows the user's orders in a paged RefreshListView. Page 1 loads as soon as the view is set up.
 * Pull to refresh reloads page 1 into the existing adapter, and load-more requests currentPage + 1
 * and appends it. currentPage changes only when a request succeeds. Both paths enable or disable
 * further paging from the response's pageNo and totalPages. Tapping an order opens
 * OrderDetailActivity for types 2 and 3, or PayConsultationOrderActivity for type 4, and passes
 * the order id. Result code 2015 for request 2014 reloads page 1.
 */
package cn.mivevex.customer.view.order.v;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.utils.LogUtils;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.OrderListAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.mode.OrderListInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.pay.v.PayConsultationOrderActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 订单列表页
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    @ViewInject(R.id.tv_back_icon) TextView backIconView;
    @ViewInject(R.id.title) TextView titleView;
    @ViewInject(R.id.lv)
    private RefreshListView listView;

    @ViewInject(R.id.no_data_order_view)
    private View noDataView;

    @ViewInject(R.id.no_data_iv)
    private ImageView noDataImage;

    @ViewInject(R.id.no_data_tv)
    private TextView noDataText;

    private List<OrderListInfo.OrderInfo> orders;
    private OrderListAdapter orderListAdapter;

    /**
     * The last page that loaded successfully; load-more always asks for the page after it.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView() {
        noDataImage.setImageResource(R.mipmap.no_data_order);
        noDataText.setText("暂无订单, 先去寻医问药吧!");

        backIconView.setOnClickListener(this);
        titleView.setText("");
        // The first load shows the loading indicator, while later reloads from pull to refresh do
        // not.
        loadOrders(1, true);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
    }

    private void loadOrders(final int page, boolean showLoading) {
        ApiClient.getInstance().requestOrderList(this, page, OrderListInfo.class, showLoading, new DataCallback() {
            @Override
            public void onSuccess(Object info) {
                // The empty view is attached only inside the callbacks, so the no-data placeholder
                // cannot appear before a response arrives.
                listView.setEmptyView(noDataView);
                currentPage = page;
                OrderListInfo orderListInfo = (OrderListInfo) info;
                if (orderListInfo != null && orderListInfo.getData()!= null) {
                    // The first response creates the adapter over the returned list. Later page-1
                    // loads refresh it in place, and a null list clears it.
                    if (orderListAdapter == null) {
                        orders = orderListInfo.getData().orderList;
                        orderListAdapter = new OrderListAdapter(OrderListActivity.this, orders);
                        listView.setAdapter(orderListAdapter);
                    } else {
                        if (orderListInfo.getData().orderList == null) {
                            orderListAdapter.clear();
                        } else {
                            orderListAdapter.refresh(orderListInfo.getData().orderList);
                        }
                    }
                    listView.refreshComplete();
                    // More pages load while pageNo < totalPages: page 1 of 3 allows more, and page
                    // 3 of 3 does not. A response without page info disables loading more.
                    if (orderListInfo.getPage() != null) {
                        listView.setHasMore(orderListInfo.getPage().getPageNo() < orderListInfo.getPage().getTotalPages());
                    } else {
                        listView.setLoadEnable(false);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                listView.refreshComplete();
                listView.setEmptyView(noDataView);
            }
        });
    }

    private void loadMoreOrders(final int page) {
        // Load-more requests pass false for showLoading.
        ApiClient.getInstance().requestOrderList(this, page, OrderListInfo.class, false, new DataCallback() {
            @Override
            public void onSuccess(Object info) {
                currentPage = page;
                OrderListInfo orderListInfo = (OrderListInfo) info;
                if (orderListInfo != null && orderListInfo.getData() != null) {
                    // The adapter shares the shown list, so a page is added to it once.
                    if (orderListAdapter == null) {
                        orders = orderListInfo.getData().orderList;
                        orderListAdapter = new OrderListAdapter(OrderListActivity.this, orders);
                        listView.setAdapter(orderListAdapter);
                    } else {
                        orderListAdapter.addData(orderListInfo.getData().orderList);
                    }
                }
                // loadMoreComplete runs even when the body is missing, and loading more is then
                // disabled because no page info can be read.
                listView.loadMoreComplete();
                if (orderListInfo != null && orderListInfo.getPage() != null) {
                    listView.setHasMore(orderListInfo.getPage().getPageNo() < orderListInfo.getPage().getTotalPages());
                } else {
                    listView.setLoadEnable(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure currentPage stays the same, so the next load-more asks for the same
                // page again.
                listView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        loadMoreOrders(currentPage + 1);
    }

    @Override
    public void onRefresh() {
        loadOrders(1, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are offset by one for the refresh header
        if (orderListAdapter != null && orderListAdapter.getCount() > position - 1) {
            // The count check bounds position - 1 by the adapter size. With 5 orders, row 5 maps
            // to item 4 and passes because 5 > 4, while row 6 fails the check.
            OrderListInfo.OrderInfo orderInfo = orderListAdapter.getItem(position - 1);
            LogUtils.debug("", "orderInfo.ordreId : " + orderInfo.orderId);
            // Types 2 and 3 open the same detail screen. Type 4 opens the consultation pay screen
            // with a come-from tag. Any other type does nothing.
            switch (orderInfo.type) {
                case 2:
                    Intent westernIntent = new Intent(this, OrderDetailActivity.class);
                    westernIntent.putExtra("orderid", orderInfo.orderId);
                    startActivity(westernIntent);
                    break;
                case 3:
                    Intent nutritionIntent = new Intent(this, OrderDetailActivity.class);
                    nutritionIntent.putExtra("orderid", orderInfo.orderId);
                    startActivity(nutritionIntent);
                    break;
                case 4:
                    Intent haishangIntent = new Intent(this, PayConsultationOrderActivity.class);
                    haishangIntent.putExtra("key_consultant_page_come_from", "value_consultant_page_come_from_order_liset");
                    haishangIntent.putExtra("orderid", orderInfo.orderId);
                    startActivity(haishangIntent);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 2014 returning 2015 reloads page 1, without a loading indicator. Every
        // result, including that one, is still passed to the superclass.
        if (requestCode == 2014) {
            switch (resultCode) {
                case 2015:
                    loadOrders(1, false);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
