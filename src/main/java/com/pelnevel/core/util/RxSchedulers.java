/*
 * Builds an Observable transformer, applied with compose, that subscribes on RxJava's io scheduler
 * and delivers results on the Android main thread; ioToMain returns the same kind of transformer.
 */
package com.pelnevel.core.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线程切换：io 线程订阅，主线程观察
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn moves the upstream work to io, while observeOn makes every operator
                // after it, including those added after compose, run on the main thread.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return applySchedulers();
    }
}
