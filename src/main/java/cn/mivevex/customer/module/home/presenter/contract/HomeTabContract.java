/*
 * Contract for the tabbed home host: the presenter builds CustomTabEntity tabs for the
 * FlycoTabLayout library, loads and sets an unread count and handles logout. The view shows those
 * tabs, a HomeNotify item and a selected tab position.
 */
package cn.mivevex.customer.module.home.presenter.contract;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.home.m.HomeNotifyInfo;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public interface HomeTabContract {

    interface View2 extends MvpView {
        void showTabs(ArrayList<CustomTabEntity> data);

        void showNotify(HomeNotifyInfo.HomeNotify homeNotify);

        void showTabPosition(int position);
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {
        void loadTabs();

        void loadUnreadCount();

        void setUnreadCount(int count);

        void logout(boolean isTrueLogout);
    }

}
