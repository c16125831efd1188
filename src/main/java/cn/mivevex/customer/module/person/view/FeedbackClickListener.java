/*
 * Binds a fragment, a view and a text when it is created, then on each click calls
 * FeedbackFragment.onClick with those two stored values plus the view that was clicked.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
  private final FeedbackFragment fragment;

  /**
   * Set once at creation and may differ from the clicked view passed to onClick.
   */
  private final View view;

  private final String text;

  private FeedbackClickListener(FeedbackFragment fragment, View view, String text) {
    this.fragment = fragment;
    this.view = view;
    this.text = text;
  }

  public static View.OnClickListener create(FeedbackFragment fragment, View view, String text) {
    return new FeedbackClickListener(fragment, view, text);
  }

  @Override
  public void onClick(View clickedView) {
    // The stored view and text come first and the clicked view last; the fragment method relies on
    // this order.
    fragment.onClick(view, text, clickedView);
  }
}
