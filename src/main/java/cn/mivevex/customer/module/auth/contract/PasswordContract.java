/*
 * Pairs a code-login view with its presenter: the presenter sends a verify code to a phone number,
 * runs a countdown and logs in with phone and code, and the view hears of progress, countdown end,
 * finish or retry.
 */
package cn.mivevex.customer.module.auth.contract;

import cn.mivevex.customer.module.base.MvpView;

/**
 * Password screen contract.
 */
public interface PasswordContract {
    interface View2 extends MvpView {
        void onCountDownFinish();

        void showProgress(Integer progress);

        void onFinish();

        void onRetry();
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {

        void sendVerifyCode(String phoneNumber);

        void startCountdown();

        void login(String phoneNumber, String code);
    }
}
