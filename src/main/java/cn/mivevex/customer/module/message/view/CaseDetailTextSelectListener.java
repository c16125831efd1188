/*
 * Relays the CaseDetailAdapter text-selected callback, passing the selected string straight to
 * CaseDetailFragment.onTextSelected.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.adapter.CaseDetailAdapter.ItemTextListener;

final class CaseDetailTextSelectListener implements ItemTextListener {
  private final CaseDetailFragment fragment;

  private CaseDetailTextSelectListener(CaseDetailFragment fragment) {
    this.fragment = fragment;
  }

  public static ItemTextListener create(CaseDetailFragment fragment) {
    return new CaseDetailTextSelectListener(fragment);
  }

  /**
   * No null or empty check is made on text; the fragment receives exactly what the caller sends.
   */
  @Override public void onTextSelected(String text) {
    this.fragment.onTextSelected(text);
  }
}
