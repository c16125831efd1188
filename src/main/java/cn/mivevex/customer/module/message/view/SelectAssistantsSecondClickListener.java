/*
 * Forwards each View click to SelectAssistantsFragment.onSecondClick rather than onClick, giving
 * the fragment a second click entry point.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

final class SelectAssistantsSecondClickListener implements View.OnClickListener {
  private final SelectAssistantsFragment fragment;

  private SelectAssistantsSecondClickListener(SelectAssistantsFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(SelectAssistantsFragment fragment) {
    return new SelectAssistantsSecondClickListener(fragment);
  }

  /**
   * The clicked view is passed unchanged, and the fragment decides how to handle it.
   */
  @Override public void onClick(View view) {
    this.fragment.onSecondClick(view);
  }
}
