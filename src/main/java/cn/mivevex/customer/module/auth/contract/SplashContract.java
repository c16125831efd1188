/*
 * The splash presenter checks an account string, and its view has a single refresh callback for
 * the result.
 */
package cn.mivevex.customer.module.auth.contract;

import cn.mivevex.customer.module.base.MvpView;

/**
 * Splash screen contract.
 */
public interface SplashContract {
    interface View2 extends MvpView {

        void refresh();
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {

        void checkAccount(String account);
    }
}
