/*
 * Relays the CaseDetailAdapter position-selected callback to CaseDetailFragment.onPositionSelected
 * with the same position.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.adapter.CaseDetailAdapter.ItemPositionListener;

final class CaseDetailPositionSelectListener implements ItemPositionListener {
  private final CaseDetailFragment fragment;

  private CaseDetailPositionSelectListener(CaseDetailFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The returned listener keeps a strong reference to the fragment for as long as the listener
   * itself is held.
   */
  public static ItemPositionListener create(CaseDetailFragment fragment) {
    return new CaseDetailPositionSelectListener(fragment);
  }

  @Override public void onPositionSelected(int position) {
    this.fragment.onPositionSelected(position);
  }
}
