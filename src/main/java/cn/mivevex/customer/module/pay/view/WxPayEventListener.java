/*
 * Receives WeChat pay response events for the failure screen and forwards each one, with the order
 * id from the fragment's arguments, to the presenter.
 */
package cn.mivevex.customer.module.pay.view;

import cn.mivevex.customer.event.WXPayRespEvent;

import rx.functions.Action1;

final class WxPayEventListener implements Action1 {
    private final PayFailFragment fragment;

    public static Action1 create(PayFailFragment fragment) {
        return new WxPayEventListener(fragment);
    }

    private WxPayEventListener(PayFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        // Action1 is used raw, so the event arrives as Object; the cast matches the WXPayRespEvent
        // type that PayFailFragment subscribes with.
        WXPayRespEvent wxPayRespEvent = (WXPayRespEvent) o;
        fragment.presenter.onWxPayResult(fragment.getArguments().getInt("orderId"), wxPayRespEvent);
    }
}
