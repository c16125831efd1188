package cn.mivevex.customer.module.home.presenter;

import rx.functions.Func1;

final class RevisitCountdownFunc implements Func1{
    private final int totalSeconds;

    private RevisitCountdownFunc(int totalSeconds) {
        this.totalSeconds=totalSeconds;
    }

    public static Func1 create(int totalSeconds) {
        return new RevisitCountdownFunc(totalSeconds);
    }

    @Override
    public Object call(Object object) {
        Long aLong = (Long)object;
        return totalSeconds-aLong.intValue();
    }
}
