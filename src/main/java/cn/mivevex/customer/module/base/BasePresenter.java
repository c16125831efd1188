/*
 * Holds the attached view and a CompositeSubscription created on first addSubscription; detachView
 * clears the view and then unsubscribes every subscription added so far.
 */
package cn.mivevex.customer.module.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter基类
 *
 */
public class BasePresenter<T extends MvpView> implements Presenter<T> {

    public T view;
    private CompositeSubscription subscriptions;

    protected void initData() {
        if (subscriptions != null) {
            // The composite stays in place afterwards, and RxJava unsubscribes anything added to
            // an unsubscribed CompositeSubscription straight away.
            subscriptions.unsubscribe();
        }
    }

    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        initData();
    }
}
