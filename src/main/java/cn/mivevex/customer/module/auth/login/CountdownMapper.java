/*
 * Maps each tick of the interval in PhoneBindPresenter.startCountdown to the seconds still left,
 * so tick 0 becomes 60 and tick 60 becomes 0.
 */
package cn.mivevex.customer.module.auth.login;

import rx.functions.Func1;

final class CountdownMapper implements Func1 {
    private final PhoneBindPresenter presenter;

    private CountdownMapper(PhoneBindPresenter phoneBindPresenter) {
        this.presenter = phoneBindPresenter;
    }

    public static Func1 create(PhoneBindPresenter phoneBindPresenter) {
        return new CountdownMapper(phoneBindPresenter);
    }

    @Override
    public Object call(Object obj) {
        return PhoneBindPresenter.remainingSeconds(this.presenter, (Long) obj);
    }
}
