package cn.mivevex.customer.module.person.presenters.contracts;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.base.Presenter;

/**
 * Logout module MVP contract.
 */
public interface LogoutContract {
    interface SettingView extends MvpView {

        void onLogoutSuccess();

        /**
         * Receives the requestCode given to LogoutPresenter.requestStoragePermission.
         */
        void onWriteStorageGranted(final int requestCode);
    }

    public interface LogoutPresenter extends Presenter {
    }
}
