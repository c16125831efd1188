/*
 * RxJava Action1 bound to one HomeFragment that casts each object to ReceiverMessageEvent and
 * passes it to onReceiverMessageEvent. MessageNotifier.dispatchMessage in this document posts this
 * event type on RxBus.
 */
package cn.mivevex.customer.module.home.view;

import cn.mivevex.customer.module.message.m.ReceiverMessageEvent;

import rx.functions.Action1;

final class HomeReceiverMessageAction implements Action1 {

    private final HomeFragment fragment;

    private HomeReceiverMessageAction(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(HomeFragment fragment) {
        return new HomeReceiverMessageAction(fragment);
    }

    @Override
    public void call(Object t) {
        fragment.onReceiverMessageEvent((ReceiverMessageEvent) t);
    }
}
