/*
 * RxJava Action1 bound to one HomeMainFragment that casts each received object to
 * CloseRevisitEvent and passes it to the fragment's onCloseRevisitEvent. An object of any other
 * type makes the cast throw ClassCastException.
 */
package cn.mivevex.customer.module.home.view;

import cn.mivevex.customer.event.CloseRevisitEvent;

import rx.functions.Action1;

final class HomeMainCloseRevisitAction implements Action1 {

    private final HomeMainFragment fragment;

    private HomeMainCloseRevisitAction(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(HomeMainFragment fragment) {
        return new HomeMainCloseRevisitAction(fragment);
    }

    @Override
    public void call(Object t) {
        fragment.onCloseRevisitEvent((CloseRevisitEvent) t);
    }
}
