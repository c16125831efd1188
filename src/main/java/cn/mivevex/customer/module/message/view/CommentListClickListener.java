/*
 * Forwards each View click, with the clicked view, to CommentListFragment.onClick.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

final class CommentListClickListener implements View.OnClickListener {
  private final CommentListFragment fragment;

  private CommentListClickListener(CommentListFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each call wraps the fragment in a new listener instance.
   */
  public static View.OnClickListener create(CommentListFragment fragment) {
    return new CommentListClickListener(fragment);
  }

  @Override public void onClick(View view) {
    this.fragment.onClick(view);
  }
}
