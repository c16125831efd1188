/*
 * Forwards each View click, with the clicked view, to CaseDetailFragment.onClick.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

final class CaseDetailClickListener implements View.OnClickListener {
  private final CaseDetailFragment fragment;

  private CaseDetailClickListener(CaseDetailFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns a fresh listener per call, and the fragment reference is held for as long as the
   * listener is.
   */
  public static View.OnClickListener create(CaseDetailFragment fragment) {
    return new CaseDetailClickListener(fragment);
  }

  @Override public void onClick(View view) {
    this.fragment.onClick(view);
  }
}
