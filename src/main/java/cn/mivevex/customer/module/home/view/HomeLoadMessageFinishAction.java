/*
 * RxJava Action1 bound to one HomeFragment that casts each received object to
 * LoadMessageFinishEvent and passes it to the fragment's onLoadMessageFinishEvent. An object of
 * any other type makes the cast throw ClassCastException.
 */
package cn.mivevex.customer.module.home.view;

import cn.mivevex.customer.event.LoadMessageFinishEvent;

import rx.functions.Action1;

final class HomeLoadMessageFinishAction implements Action1 {

    private final HomeFragment fragment;

    private HomeLoadMessageFinishAction(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(HomeFragment fragment) {
        return new HomeLoadMessageFinishAction(fragment);
    }

    @Override
    public void call(Object t) {
        fragment.onLoadMessageFinishEvent((LoadMessageFinishEvent) t);
    }
}
