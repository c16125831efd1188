/*
 * RxJava Action1 bound to one HomeFragment that casts each object to StartBrotherEvent and passes
 * it to the fragment's onStartBrotherEvent; other types throw ClassCastException.
 */
package cn.mivevex.customer.module.home.view;

import cn.mivevex.customer.event.StartBrotherEvent;

import rx.functions.Action1;

final class HomeStartBrotherAction implements Action1 {

    private final HomeFragment fragment;

    private HomeStartBrotherAction(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(HomeFragment fragment) {
        return new HomeStartBrotherAction(fragment);
    }

    @Override
    public void call(Object t) {
        fragment.onStartBrotherEvent((StartBrotherEvent) t);
    }
}
