/*
 * doOnNext step of phone login that hands each login response to LoginPresenter.saveLoginInfo
 * before the success callback sees it.
 */
package cn.mivevex.customer.module.auth.login;

import cn.mivevex.customer.module.auth.m.CustomerInfo;

import rx.functions.Action1;

final class LoginInfoAction implements Action1 {
  private final LoginPresenter presenter;

  private LoginInfoAction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(LoginPresenter presenter) {
    return new LoginInfoAction(presenter);
  }

  @Override public void call(Object object) {
    presenter.saveLoginInfo((CustomerInfo) object);
  }
}
