/*
 * Pairs requests for a doctor's detail and pay status, in View2, with Presenter callbacks that
 * show the doctor and set the followed state. Both sides declare an onLoad.
 */
package cn.mivevex.customer.module.message.contract;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;

public interface DoctorContract {
    interface View2 extends MvpPresenter {
        void loadDoctorDetail(int id);

        DoctorDetailInfo onLoad();

        void loadPayStatus();
    }

    interface Presenter extends MvpView {
        void onLoad();

        void showDoctor(DoctorDetailInfo model);

        void setFollowed(boolean isFollowed);
    }
}
