/*
 * Maps each Long tick index from an interval stream to the seconds still left, which is startValue
 * minus the tick. With startValue 5, ticks 0 to 5 give 5 down to 0.
 */
package cn.mivevex.customer.module.person.presenters;

import rx.functions.Func1;

final class CountdownFunc implements Func1 {

    private final int startValue;

    private CountdownFunc(int startValue) {
        this.startValue = startValue;
    }

    public static Func1 create(int startValue) {
        return new CountdownFunc(startValue);
    }

    @Override
    public Object call(Object o) {
        long interval = (long) o;
        return startValue - (int) interval;
    }
}
