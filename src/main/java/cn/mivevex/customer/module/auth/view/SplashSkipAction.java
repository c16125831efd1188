/*
 * RxJava callback that hands each emitted value, as a Long, to SplashFragment.onSkip along with
 * the fragment it was created for.
 */
package cn.mivevex.customer.module.auth.view;

import rx.functions.Action1;

final class SplashSkipAction implements Action1 {
    private final SplashFragment fragment;

    private SplashSkipAction(SplashFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(SplashFragment fragment) {
        return new SplashSkipAction(fragment);
    }

    @Override
    public void call(Object value) {
        // Any emitted value that is not a Long fails this cast with ClassCastException.
        SplashFragment.onSkip(fragment, (Long) value);
    }
}
