/*
 * Static entry points for Rx thread switching: both transformer methods return what
 * RxSchedulers.applySchedulers gives, and mainThread returns the Android main-thread scheduler.
 */
package com.pelnevel.core.util;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Rx 工具：线程切换见 {@link RxSchedulers}
 */
public class RxUtils {

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return RxSchedulers.applySchedulers();
    }

    /**
     * Returns the same transformer as applySchedulers under a second name.
     */
    public static <T> Observable.Transformer<T, T> transformer() {
        return RxSchedulers.applySchedulers();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
