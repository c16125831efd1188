package cn.mivevex.customer.module.auth.contract;

import cn.mivevex.customer.module.base.MvpView;

/**
 * Splash screen contract. The presenter side adds nothing to the base Presenter.
 */
public interface SplashContract {
    interface View2 extends MvpView {

        void refresh();
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter {

    }
}
