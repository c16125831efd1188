/*
 * Forwards each View click, with the clicked view, to RevisitAnswerFragment.onClick.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

final class RevisitAnswerClickListener implements View.OnClickListener {
  private final RevisitAnswerFragment fragment;

  private RevisitAnswerClickListener(RevisitAnswerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Creates a new instance per call, and the fragment stays referenced while the listener is.
   */
  public static View.OnClickListener create(RevisitAnswerFragment fragment) {
    return new RevisitAnswerClickListener(fragment);
  }

  @Override public void onClick(View view) {
    this.fragment.onClick(view);
  }
}
