package cn.mivevex.customer.module.auth.login;

import cn.mivevex.customer.event.WXPayRespEvent;

import rx.functions.Action1;

/**
 * Passes each event to VipPayPresenter.onWxPayResp. Any element that is not a WXPayRespEvent makes
 * the cast throw.
 */
final class WXPayResultAction implements Action1 {
  private final VipPayPresenter presenter;

  private WXPayResultAction(VipPayPresenter vipPayPresenter) {
    this.presenter = vipPayPresenter;
  }

  public static Action1 create(VipPayPresenter vipPayPresenter) {
    return new WXPayResultAction(vipPayPresenter);
  }

  @Override
  public void call(Object obj) {
    VipPayPresenter.onWxPayResp(this.presenter, (WXPayRespEvent) obj);
  }
}
