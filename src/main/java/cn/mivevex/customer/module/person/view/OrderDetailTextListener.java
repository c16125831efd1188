/*
 * Carries the reason chosen in a RefundReasonDialog to OrderDetailFragment.onReasonSelected,
 * passing the string through exactly as the dialog supplied it.
 */
package cn.mivevex.customer.module.person.view;

import cn.mivevex.customer.widget.RefundReasonDialog;

final class OrderDetailTextListener implements RefundReasonDialog.OnReasonSelectListener {
  private final OrderDetailFragment fragment;

  private OrderDetailTextListener(OrderDetailFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each call returns a new listener bound to the fragment; there is no other constructor path.
   */
  public static RefundReasonDialog.OnReasonSelectListener create(OrderDetailFragment fragment) {
    return new OrderDetailTextListener(fragment);
  }

  @Override
  public void onReasonSelected(String reason) {
    fragment.onReasonSelected(reason);
  }
}
