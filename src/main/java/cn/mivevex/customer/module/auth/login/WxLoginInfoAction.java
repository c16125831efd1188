/*
 * doOnNext step of WeChat login that hands each response to the shared LoginPresenter's
 * saveLoginInfo, which needs setLoginPresenter to have run first.
 */
package cn.mivevex.customer.module.auth.login;

import cn.mivevex.customer.module.auth.m.CustomerInfo;

import rx.functions.Action1;

final class WxLoginInfoAction implements Action1 {
  private final WxLoginPresenter presenter;

  private WxLoginInfoAction(WxLoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(WxLoginPresenter presenter) {
    return new WxLoginInfoAction(presenter);
  }

  @Override public void call(Object object) {
    presenter.loginPresenter.saveLoginInfo((CustomerInfo) object);
  }
}
