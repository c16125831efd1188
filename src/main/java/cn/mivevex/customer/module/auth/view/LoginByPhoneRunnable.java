/*
 * Wraps LoginByPhoneFragment's static handleRun in a Runnable, so it can be posted to any executor
 * or handler.
 */
package cn.mivevex.customer.module.auth.view;

final class LoginByPhoneRunnable implements Runnable {
  private final LoginByPhoneFragment fragment;

  private LoginByPhoneRunnable(LoginByPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(LoginByPhoneFragment fragment) {
    return new LoginByPhoneRunnable(fragment);
  }

  @Override
  public void run() {
    LoginByPhoneFragment.handleRun(fragment);
  }
}
