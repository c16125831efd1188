/*
 * Converts the one-second tick index of LoginPresenter's countdown into seconds left: tick 0 gives
 * 60 and tick 60 gives 0.
 */
package cn.mivevex.customer.module.auth.login;

import rx.functions.Func1;

final class CountdownMapper2 implements Func1 {
  private final LoginPresenter presenter;

  private CountdownMapper2(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static Func1 create(LoginPresenter presenter) {
    return new CountdownMapper2(presenter);
  }

  // Maps the elapsed tick count to the remaining seconds.
  @Override
  public Object call(Object object) {
    return 60 - ((Long) object).intValue();
  }
}
