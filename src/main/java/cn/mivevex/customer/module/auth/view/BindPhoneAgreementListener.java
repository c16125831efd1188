/*
 * Adapts a StateWatcher.Listener callback to BindPhoneFragment. Each onStateChanged call passes
 * both booleans unchanged, and in the same order, to the fragment's static onPhoneChecked handler,
 * using the fragment fixed at creation.
 */
package cn.mivevex.customer.module.auth.view;

import com.pelnevel.core.util.StateWatcher;

final class BindPhoneAgreementListener implements StateWatcher.Listener {
  private final BindPhoneFragment fragment;

  private BindPhoneAgreementListener(BindPhoneFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns the interface type, so callers only get the listener through this factory.
   */
  public static StateWatcher.Listener create(BindPhoneFragment fragment) {
    return new BindPhoneAgreementListener(fragment);
  }

  @Override
  public void onStateChanged(boolean first, boolean second) {
    BindPhoneFragment.onPhoneChecked(fragment, first, second);
  }
}
