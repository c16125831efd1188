package cn.mivevex.customer.module.auth.contract;

import cn.mivevex.customer.module.base.MvpView;

/**
 * Password screen contract. The presenter side adds nothing to the base Presenter.
 */
public interface PasswordContract {
    interface View2 extends MvpView {
        void onStart();

        void showProgress(Integer progress);

        void onFinish();

        void onRetry();
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter {

    }
}
