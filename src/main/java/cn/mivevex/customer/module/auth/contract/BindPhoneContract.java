/*
 * Defines the phone-binding screen's contract: the presenter sends a verify code and binds phone
 * plus code, and the view shows a countdown, resets the code button and gets the bind result.
 */
package cn.mivevex.customer.module.auth.contract;

import cn.mivevex.customer.module.base.MvpView;

public interface BindPhoneContract {
    interface View2 extends MvpView {

        void resetCodeButton();

        void showCountdown(Integer countdown);

        void onBindFinished(boolean success);
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {

        void sendVerifyCode(String phone);

        void bindPhone(String phone, String code);
    }
}
