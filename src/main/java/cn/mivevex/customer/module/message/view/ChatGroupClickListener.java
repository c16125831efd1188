/*
 * Forwards each View click, with the clicked view, to ChatGroupFragment.onClick.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

final class ChatGroupClickListener implements View.OnClickListener {
  private final ChatGroupFragment fragment;

  private ChatGroupClickListener(ChatGroupFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns a new listener per call, holding the fragment until the listener is dropped.
   */
  public static View.OnClickListener create(ChatGroupFragment fragment) {
    return new ChatGroupClickListener(fragment);
  }

  @Override public void onClick(View view) {
    this.fragment.onClick(view);
  }
}
