/*
 * Shows the user's drug orders in an EasyRecyclerView filled by the presenter. initData requests
 * the list and sets up the title, the divider, the adapter, the empty message and a network-error
 * view. The presenter answers through showOrders or showNetworkError. onPageChanged opens the
 * detail for the order at a position with request code 2003, and when that detail returns
 * RESULT_OK, onFragmentResult loads the list again.
 */
package cn.mivevex.customer.module.person.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.viewholder.OrderListViewHolder;
import cn.mivevex.customer.module.base.BaseToolBarFragment;
import cn.mivevex.customer.module.person.m.OrderListInfo;
import cn.mivevex.customer.module.person.presenters.OrderListPresenter;
import cn.mivevex.customer.module.person.presenters.contracts.OrderListContract;
import cn.mivevex.customer.preference.UiHelper;
import cn.mivevex.customer.widget.NoNetworkView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListFragment extends BaseToolBarFragment<OrderListPresenter> implements OrderListContract.OrderListView {

  public static OrderListFragment newInstance() {
    return new OrderListFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_order_list;
  }

  @Bind(R.id.recycler_view) EasyRecyclerView mRecyclerView;

  @Override
  protected void initViews() {
    createComponent().inject(this);
  }

  com.jude.easyrecyclerview.a.e<OrderListInfo.OrderList> adapter;

  @Override
  protected void initData() {
    presenter.loadOrderList();
    collapsingToolbarLayout.setTitle("购药订单");
    UiHelper.addDividerLine(mRecyclerView, 15.0F, 15.0F);
    // Every row, whatever its view type, uses OrderListViewHolder.
    mRecyclerView.setAdapter(adapter = new com.jude.easyrecyclerview.a.e<OrderListInfo.OrderList>(context) {
      @Override public com.jude.easyrecyclerview.a.a_2 a(ViewGroup parent, int viewType) {
        return new OrderListViewHolder(parent);
      }
    });
    UiHelper.setEmptyMessage(mRecyclerView, "暂时无购药订单");
    mRecyclerView.setErrorView(new NoNetworkView(getContext()).setRelinkListener(OrderListClickListener.create(this)));
    adapter.a(OrderListPageListener.create(this));
  }

  /**
   * Requests the list again; the clicked view is ignored.
   */
  void onClick(View view) {
    presenter.loadOrderList();
  }

  /**
   * The request code 2003 must match the check in onFragmentResult, or finished orders will not
   * trigger a reload.
   */
  void onPageChanged(int position) {
    startForResult(OrderDetailFragment.newInstance(adapter.c(position).id), 2003);
  }

  @Override public void showNetworkError() {
    mRecyclerView.showError();
  }

  @Override public void showOrders(List<OrderListInfo.OrderList> items) {
    // A null or empty list shows the empty view, and the items are still passed to the adapter
    // afterwards.
    if (items == null || items.isEmpty()) {
      mRecyclerView.showEmpty();
    }
    adapter.i();
    adapter.a(items);
  }

  @Override public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    super.onFragmentResult(requestCode, resultCode, data);
    // OrderDetailFragment returns RESULT_OK on back only after the order has changed state, so
    // viewing an unchanged order does not trigger a reload.
    if (requestCode == 2003 && resultCode == Activity.RESULT_OK) {
      presenter.loadOrderList();
    }
  }
}
