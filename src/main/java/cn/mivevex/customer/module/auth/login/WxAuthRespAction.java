/*
 * Bus subscriber that casts each WXOAuthRespEvent and passes it to the package-private
 * WxLoginPresenter.onWxAuthResp.
 */
package cn.mivevex.customer.module.auth.login;

import cn.mivevex.customer.event.WXOAuthRespEvent;

import rx.functions.Action1;

final class WxAuthRespAction implements Action1 {
  private final WxLoginPresenter presenter;

  private WxAuthRespAction(WxLoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(WxLoginPresenter presenter) {
    return new WxAuthRespAction(presenter);
  }

  @Override public void call(Object object) {
    presenter.onWxAuthResp((WXOAuthRespEvent) object);
  }
}
