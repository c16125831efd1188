/*
 * Delegating View.OnClickListener that passes every click straight to the listener given at
 * creation; SelectAssistantHeaderHolder uses it for its icon.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

final class SelectAssistantHeaderClickListener implements View.OnClickListener {
  private final View.OnClickListener listener;

  private SelectAssistantHeaderClickListener(View.OnClickListener listener) {
    this.listener = listener;
  }

  public static View.OnClickListener create(View.OnClickListener listener) {
    return new SelectAssistantHeaderClickListener(listener);
  }

  /**
   * No null check is made, so a null delegate throws when the view is clicked.
   */
  @Override public void onClick(View view) {
    this.listener.onClick(view);
  }
}
