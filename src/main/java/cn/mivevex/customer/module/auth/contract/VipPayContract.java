/*
 * The view learns only of a successful payment, and the presenter adds nothing to the base
 * Presenter.
 */
package cn.mivevex.customer.module.auth.contract;

import cn.mivevex.customer.module.base.MvpView;

public interface VipPayContract {
    interface View2 extends MvpView {

        void onPaySuccess();
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {
    }
}
