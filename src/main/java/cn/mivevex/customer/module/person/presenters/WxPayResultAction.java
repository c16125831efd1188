/*
 * Forwards each item from the RxBus stream that DrugOrderPresenter subscribes with, cast to
 * WXPayRespEvent, to that presenter's onWxPayResp. Being in the same package lets it call that
 * package-private method.
 */
package cn.mivevex.customer.module.person.presenters;

import cn.mivevex.customer.event.WXPayRespEvent;

import rx.functions.Action1;

final class WxPayResultAction implements Action1 {

    private final DrugOrderPresenter presenter;

    private WxPayResultAction(DrugOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(DrugOrderPresenter presenter) {
        return new WxPayResultAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.onWxPayResp((WXPayRespEvent) o);
    }
}
