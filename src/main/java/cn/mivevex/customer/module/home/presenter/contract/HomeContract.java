/*
 * Contract for the home screen. The presenter offers five loaders: total rows, categories,
 * banners, doctors and case pages by number. The view exposes a show method for each kind of data,
 * plus showPage for the current page number. finishRefresh gives the presenter a way to end a
 * refresh on the view once its loads are done.
 */
package cn.mivevex.customer.module.home.presenter.contract;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.home.m.BannerListInfo;
import cn.mivevex.customer.module.home.m.CaseList;
import cn.mivevex.customer.module.home.m.CategoryListInfo;
import cn.mivevex.customer.module.home.m.DoctorList;

import java.util.List;

public interface HomeContract {

    interface View2 extends MvpView {
        void showCategories(List<CategoryListInfo.CategoryList> data);

        void showPage(int currentPage);

        void showCaseList(int page, List<CaseList> data);

        void showBanners(List<BannerListInfo.BannerList> data);

        void showDoctors(List<DoctorList> data);

        void finishRefresh();
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {
        void loadTotalRows();

        void loadCategories();

        void loadBanners();

        void loadDoctors();

        void loadCases(int page);
    }

}
