/*
 * Pairs the view and presenter roles for the case category screen: loadCases and loadDoctors feed
 * showCaseList and showDoctors. showCategories takes the whole CategoryListInfo rather than a
 * list.
 */
package cn.mivevex.customer.module.home.presenter.contract;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.home.m.CaseList;
import cn.mivevex.customer.module.home.m.CategoryListInfo;
import cn.mivevex.customer.module.home.m.DoctorList;

import java.util.List;

public interface CaseCategoryContract {

    interface View2 extends MvpView {
        void showCategories(CategoryListInfo info);

        void showCaseList(int page, List<CaseList> data);

        void showDoctors(List<DoctorList> data);
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {
        /**
         * CaseCategoryFragment passes false for shouldProgress when it asks for the next page from
         * onLoadMore.
         */
        void loadCases(int page, boolean shouldProgress);

        void loadDoctors(int categoryId);
    }

}
