/*
 * RxJava Action1 bound to one HomeFragment that casts each object to SystemCommandMessageEvent and
 * passes it to onSystemCommandEvent. SystemCommandDispatcher in this document posts this event
 * type on RxBus.
 */
package cn.mivevex.customer.module.home.view;

import cn.mivevex.customer.event.SystemCommandMessageEvent;

import rx.functions.Action1;

final class HomeSystemCommandAction implements Action1 {

    private final HomeFragment fragment;

    private HomeSystemCommandAction(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(HomeFragment fragment) {
        return new HomeSystemCommandAction(fragment);
    }

    @Override
    public void call(Object t) {
        fragment.onSystemCommandEvent((SystemCommandMessageEvent) t);
    }
}
