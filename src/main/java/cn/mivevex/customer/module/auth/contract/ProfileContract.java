/*
 * The presenter loads the welcome data and the user info, and the view receives the CustomerInfo
 * record, an error message, a profile-loaded signal or a logout call.
 */
package cn.mivevex.customer.module.auth.contract;

import cn.mivevex.customer.module.auth.m.CustomerInfo;
import cn.mivevex.customer.module.base.MvpView;

public interface ProfileContract {
    interface View2 extends MvpView {

        void showCustomer(CustomerInfo customerInfo);

        void showError(String message);

        void onProfileLoaded();

        void onLogout();
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {

        void loadWelcome();

        void loadUserInfo();
    }
}
