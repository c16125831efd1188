/*
 * Implements c by turning each call of a into OrderListFragment.onPageChanged with the same int.
 */
package cn.mivevex.customer.module.person.view;

import com.jude.easyrecyclerview.a.e.c;

final class OrderListPageListener implements c {
  private final OrderListFragment fragment;

  private OrderListPageListener(OrderListFragment fragment) {
    this.fragment = fragment;
  }

  public static c create(OrderListFragment fragment) {
    return new OrderListPageListener(fragment);
  }

  @Override
  public void a(int position) {
    // The int reaches the fragment unchanged, with no bounds check.
    fragment.onPageChanged(position);
  }
}
