/*
 * Lets a presenter drive the home view by asking it to start a SupportFragment or go back; the
 * presenter adds no methods of its own.
 */
package cn.mivevex.customer.module.auth.contract;

import cn.mivevex.customer.module.base.MvpView;

import me.yokeyword.fragmentation.SupportFragment;

public interface HomeContract {
    interface View2 extends MvpView {

        void startFragment(SupportFragment fragment);

        void onBack();
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {
    }
}
