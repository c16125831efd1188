/*
 * Wraps another View.OnClickListener and hands each click to it unchanged, adding no behaviour of
 * its own.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

final class CommentListInnerClickListener implements View.OnClickListener {
  // The anonymous class declared inside CommentListFragment
  private final View.OnClickListener listener;

  private CommentListInnerClickListener(View.OnClickListener listener) {
    this.listener = listener;
  }

  /**
   * The wrapped listener must be non-null, because onClick calls it without a check.
   */
  public static View.OnClickListener create(View.OnClickListener listener) {
    return new CommentListInnerClickListener(listener);
  }

  @Override public void onClick(View view) {
    this.listener.onClick(view);
  }
}
