/*
 * Shared Observable.OnSubscribe that passes every new subscriber to SplashFragment.onSubscribe, so
 * that method decides what each subscriber receives.
 */
package cn.mivevex.customer.module.auth.view;

import rx.Observable;
import rx.Subscriber;

final class SplashStartAction implements Observable.OnSubscribe {
    /**
     * One instance serves every caller because the action holds no fields.
     */
    private static final SplashStartAction INSTANCE = new SplashStartAction();

    private SplashStartAction() {
    }

    public static Observable.OnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object subscriber) {
        SplashFragment.onSubscribe((Subscriber) subscriber);
    }
}
