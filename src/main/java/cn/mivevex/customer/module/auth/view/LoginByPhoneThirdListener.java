/*
 * Forwards StateWatcher.Listener changes to LoginByPhoneFragment. Both booleans from
 * onStateChanged go, in the same order, to the static handleFlagChanged, together with the
 * fragment captured by create.
 */
package cn.mivevex.customer.module.auth.view;

import com.pelnevel.core.util.StateWatcher;

final class LoginByPhoneThirdListener implements StateWatcher.Listener {
  private final LoginByPhoneFragment fragment;

  private LoginByPhoneThirdListener(LoginByPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public static StateWatcher.Listener create(LoginByPhoneFragment fragment) {
    return new LoginByPhoneThirdListener(fragment);
  }

  @Override
  public void onStateChanged(boolean first, boolean second) {
    LoginByPhoneFragment.handleFlagChanged(fragment, first, second);
  }
}
