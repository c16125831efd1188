/*
 * Adapts a StateWatcher.Listener callback to BindPhoneFragment. Each onStateChanged call passes
 * both booleans, in the same order, to the static onInputChecked handler for the fragment captured
 * at creation.
 */
package cn.mivevex.customer.module.auth.view;

import com.pelnevel.core.util.StateWatcher;

final class BindPhoneStateListener implements StateWatcher.Listener {
  private final BindPhoneFragment fragment;

  private BindPhoneStateListener(BindPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public static StateWatcher.Listener create(BindPhoneFragment fragment) {
    return new BindPhoneStateListener(fragment);
  }

  @Override
  public void onStateChanged(boolean first, boolean second) {
    BindPhoneFragment.onInputChecked(fragment, first, second);
  }
}
