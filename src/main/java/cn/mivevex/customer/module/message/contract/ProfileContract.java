/*
 * Pairs View2's requests (load a case, a doctor or the weekly, and create a group) with
 * Presenter's callbacks that show the weekly, the case with its doctor, and the created group.
 */
package cn.mivevex.customer.module.message.contract;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.home.m.Weekly;
import cn.mivevex.customer.module.message.m.CaseInfo;
import cn.mivevex.customer.module.message.m.CreateGroupInfo;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;

public interface ProfileContract {
    interface View2 extends MvpPresenter {
        void loadCase(int caseId);

        void loadDoctor(int doctorId);

        void createGroup();

        void loadWeekly();
    }

    interface Presenter extends MvpView {
        void showWeekly(Weekly weekly);

        /**
         * Delivers the case and its doctor in one call, so both arrive together.
         */
        void showCaseDoctor(CaseInfo caseInfo, DoctorDetailInfo.Doctor doctor);

        void showGroup(CreateGroupInfo.Group group);
    }
}
