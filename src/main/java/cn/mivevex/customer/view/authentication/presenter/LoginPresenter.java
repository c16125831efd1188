package cn.mivevex.customer.view.authentication.presenter;

/**
 * Sign-in with the phone and the SMS code.
 */
public interface LoginPresenter {

    void requestVerifyCode(String phone);

    void login(String phone, String code);
}
