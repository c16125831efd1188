/*
 * Sends each click on a view it is set on to OrderListFragment.onClick, passing the clicked view.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

final class OrderListClickListener implements View.OnClickListener {
  private final OrderListFragment fragment;

  private OrderListClickListener(OrderListFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns a new listener per call, bound to the given fragment.
   */
  public static View.OnClickListener create(OrderListFragment fragment) {
    return new OrderListClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onClick(view);
  }
}
