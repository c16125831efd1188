/*
 * Routes every item click in an AdapterView to FeedbackFragment.onItemClick, passing the parent,
 * the row view, its position and its id unchanged.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;
import android.widget.AdapterView;

final class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
  private final FeedbackFragment fragment;

  private FeedbackItemClickListener(FeedbackFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each call makes a new listener tied to the given fragment.
   */
  public static AdapterView.OnItemClickListener create(FeedbackFragment fragment) {
    return new FeedbackItemClickListener(fragment);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    fragment.onItemClick(parent, view, position, id);
  }
}
