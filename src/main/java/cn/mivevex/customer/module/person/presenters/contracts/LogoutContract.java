/*
 * MVP contract for the settings screen: the view gets cache-cleared and permission-granted
 * callbacks, and the presenter adds no methods.
 */
package cn.mivevex.customer.module.person.presenters.contracts;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.base.Presenter;

/**
 * Logout module MVP contract.
 */
public interface LogoutContract {
    interface SettingView extends MvpView {

        void onCacheCleared();

        /**
         * requestCode is the value given to LogoutPresenter.requestStoragePermission.
         */
        void onCacheAction(final int requestCode);
    }

    public interface LogoutPresenter extends Presenter<SettingView> {
    }
}
