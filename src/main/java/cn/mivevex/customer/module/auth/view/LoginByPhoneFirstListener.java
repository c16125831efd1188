/*
 * Bridges ResultNotifier.Callback to LoginByPhoneFragment. Each onResult passes its int flag and
 * boolean unchanged to the static handleResult, using the fragment captured at creation.
 */
package cn.mivevex.customer.module.auth.view;

import com.pelnevel.core.util.ResultNotifier;

final class LoginByPhoneFirstListener implements ResultNotifier.Callback {
  private final LoginByPhoneFragment fragment;

  private LoginByPhoneFirstListener(LoginByPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public static ResultNotifier.Callback create(LoginByPhoneFragment fragment) {
    return new LoginByPhoneFirstListener(fragment);
  }

  @Override
  public void onResult(int flag, boolean msg) {
    LoginByPhoneFragment.handleResult(fragment, flag, msg);
  }
}
