/*
 * Adapts an RxJava Action1 event-bus subscription so that each event it receives is delivered to
 * one SolutionOrderPresenter.
 */
package cn.mivevex.customer.module.message.presenter;

import cn.mivevex.customer.event.WXPayRespEvent;

import rx.functions.Action1;

/**
 * Forwards bus events to SolutionOrderPresenter.onWxPayResp.
 */
final class WXPayCallAction implements Action1 {

    private final SolutionOrderPresenter presenter;

    private WXPayCallAction(SolutionOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SolutionOrderPresenter presenter) {
        return new WXPayCallAction(presenter);
    }

    @Override
    public void call(Object o) {
        // Because the Action1 is raw, every event is cast to WXPayRespEvent. Any other event type
        // throws ClassCastException.
        presenter.onWxPayResp((WXPayRespEvent) o);
    }

}
