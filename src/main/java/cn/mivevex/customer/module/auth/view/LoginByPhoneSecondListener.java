/*
 * Forwards StateWatcher.Listener changes to LoginByPhoneFragment. Both booleans from
 * onStateChanged go, in the same order, to the static handleToggle, together with the fragment
 * captured by create.
 */
package cn.mivevex.customer.module.auth.view;

import com.pelnevel.core.util.StateWatcher;

final class LoginByPhoneSecondListener implements StateWatcher.Listener {
  private final LoginByPhoneFragment fragment;

  private LoginByPhoneSecondListener(LoginByPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public static StateWatcher.Listener create(LoginByPhoneFragment fragment) {
    return new LoginByPhoneSecondListener(fragment);
  }

  @Override
  public void onStateChanged(boolean first, boolean second) {
    LoginByPhoneFragment.handleToggle(fragment, first, second);
  }
}
