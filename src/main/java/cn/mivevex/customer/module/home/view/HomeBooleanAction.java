/*
 * Stateless RxJava Action1 shared as a single instance; each call casts its argument to Boolean
 * and passes it to the static HomeFragment.onBooleanEvent.
 */
package cn.mivevex.customer.module.home.view;

import rx.functions.Action1;

final class HomeBooleanAction implements Action1 {

    private static final HomeBooleanAction INSTANCE = new HomeBooleanAction();

    private HomeBooleanAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object t) {
        // A non-Boolean argument throws ClassCastException here; null passes the cast unchanged.
        HomeFragment.onBooleanEvent((Boolean) t);
    }
}
