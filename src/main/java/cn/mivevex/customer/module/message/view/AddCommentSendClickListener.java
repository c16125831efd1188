/*
 * Binds an item view and a text value at creation time, so a later click can hand both, plus the
 * clicked view, to AddCommentFragment.onSendClick.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

final class AddCommentSendClickListener implements View.OnClickListener {
  private final AddCommentFragment fragment;

  private final View itemView;

  /**
   * Fixed when the listener is created, so every click on this listener sends the same text.
   */
  private final String text;

  private AddCommentSendClickListener(AddCommentFragment fragment, View itemView, String text) {
    this.fragment = fragment;
    this.itemView = itemView;
    this.text = text;
  }

  public static View.OnClickListener create(AddCommentFragment fragment, View itemView, String text) {
    return new AddCommentSendClickListener(fragment, itemView, text);
  }

  @Override public void onClick(View view) {
    this.fragment.onSendClick(itemView, text, view);
  }
}
