/*
 * Process-wide event bus: post pushes any object into one PublishSubject, and toObservable gives
 * each subscriber the events of a given type that are posted after it subscribes.
 */
package com.pelnevel.core.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 的事件总线，全局一个
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * Serialized so that posts from several threads reach subscribers one at a time.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    protected RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes subclasses of eventType. onBackpressureBuffer holds events for
        // subscribers that request more slowly than events are posted.
        return bus.ofType(eventType).onBackpressureBuffer();
    }
}
