/*
 * Adapts a WelcomePresenter to an RxJava Action1, so the presenter can subscribe through this
 * object while its handler stays a static method taking the presenter explicitly.
 */
package cn.mivevex.customer.module.auth.login;

import cn.mivevex.customer.module.auth.m.CustomerInfo;

import rx.functions.Action1;

final class CustomerInfoAction2 implements Action1 {
    private final WelcomePresenter presenter;

    private CustomerInfoAction2(WelcomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object arg0) {
        // The untyped item is cast to CustomerInfo, so any other emitted type throws
        // ClassCastException here.
        WelcomePresenter.onCustomerInfo(presenter, (CustomerInfo) arg0);
    }

    public static Action1 create(WelcomePresenter presenter) {
        return new CustomerInfoAction2(presenter);
    }
}
