package cn.mivevex.customer.module.message.view;

import android.view.View;

final class SelectAssistantsClickListener implements View.OnClickListener {
  private final SelectAssistantsFragment fragment;

  private SelectAssistantsClickListener(SelectAssistantsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Pairs with SelectAssistantsSecondClickListener, which routes clicks to onSecondClick instead.
   */
  public static View.OnClickListener create(SelectAssistantsFragment fragment) {
    return new SelectAssistantsClickListener(fragment);
  }

  @Override public void onClick(View view) {
    this.fragment.onClick(view);
  }
}
