/*
 * Search contract whose view receives a List of Object, so one list can hold results of several
 * kinds.
 */
package cn.mivevex.customer.module.home.presenter.contract;

import cn.mivevex.customer.module.base.MvpView;

import java.util.List;

public interface ObjectListContract {

    interface View2 extends MvpView {
        void showItems(List<Object> data);
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {
        void search(String query);
    }
}
