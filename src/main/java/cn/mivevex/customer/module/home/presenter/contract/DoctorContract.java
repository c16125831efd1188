/*
 * Doctor list contract; besides showDoctors, the view exposes a separate showEmpty so it has its
 * own empty state.
 */
package cn.mivevex.customer.module.home.presenter.contract;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.home.m.DoctorList;

import java.util.List;

public interface DoctorContract {

    interface View2 extends MvpView {
        void showDoctors(List<DoctorList> data);

        void showEmpty();
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {
        void loadDoctors();
    }
}
