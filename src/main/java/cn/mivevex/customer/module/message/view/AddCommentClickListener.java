/*
 * Adapts an AdapterView item click into a call on AddCommentFragment, passing the view, position
 * and row id through unchanged.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;
import android.widget.AdapterView;

final class AddCommentClickListener implements AdapterView.OnItemClickListener {
  private final AddCommentFragment fragment;

  private AddCommentClickListener(AddCommentFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each call returns a new wrapper bound to the given fragment.
   */
  public static AdapterView.OnItemClickListener create(AddCommentFragment fragment) {
    return new AddCommentClickListener(fragment);
  }

  @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    this.fragment.onItemClick(adapterView, view, position, id);
  }
}
