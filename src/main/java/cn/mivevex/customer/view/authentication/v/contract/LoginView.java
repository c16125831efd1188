package cn.mivevex.customer.view.authentication.v.contract;

/**
 * The code sign-in screen as its presenter sees it.
 */
public interface LoginView {

    /**
     * The code went out: the screen drops its waiting state and the error line.
     */
    void hideLoading();

    /**
     * Sending the code or signing in with it failed: the code button is free again and the reason is
     * shown on the error line.
     */
    void onSendFailed(String reason);
}
