/*
 * Hands each CustomerInfo emitted by the bind-phone request to PhoneBindPresenter.onPhoneBound
 * before the subscriber's onSuccess receives it; any other element type makes the cast throw.
 */
package cn.mivevex.customer.module.auth.login;

import cn.mivevex.customer.module.auth.m.CustomerInfo;

import rx.functions.Action1;

final class CustomerInfoAction implements Action1 {
    private final PhoneBindPresenter presenter;

    private CustomerInfoAction(PhoneBindPresenter phoneBindPresenter) {
        this.presenter = phoneBindPresenter;
    }

    public static Action1 create(PhoneBindPresenter phoneBindPresenter) {
        return new CustomerInfoAction(phoneBindPresenter);
    }

    @Override
    public void call(Object obj) {
        PhoneBindPresenter.onPhoneBound(this.presenter, (CustomerInfo) obj);
    }
}
