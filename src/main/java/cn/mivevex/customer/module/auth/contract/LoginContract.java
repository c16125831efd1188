/*
 * Ties a login view, which shows a loading state and a done signal, to a presenter whose only
 * method of its own is saveAvatar.
 */
package cn.mivevex.customer.module.auth.contract;

import cn.mivevex.customer.module.base.MvpView;

/**
 * Login screen contract.
 */
public interface LoginContract {
    interface View2 extends MvpView {

        void setLoading(boolean isLoading);

        void onLoginDone();
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {

        void saveAvatar();
    }
}
