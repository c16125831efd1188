/*
 * RxJava Action1 bound to one HomeFragment; each call casts its argument to Throwable and hands it
 * to that fragment's onErrorEvent, so it fits an error callback slot.
 */
package cn.mivevex.customer.module.home.view;

import rx.functions.Action1;

final class HomeErrorAction implements Action1 {

    private final HomeFragment fragment;

    private HomeErrorAction(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(HomeFragment fragment) {
        return new HomeErrorAction(fragment);
    }

    @Override
    public void call(Object t) {
        fragment.onErrorEvent((Throwable) t);
    }
}
