/*
 * Minimal paging contract: the view records the page it receives in showCaseList and later asks
 * loadCases for the page after it.
 */
package cn.mivevex.customer.module.home.presenter.contract;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.home.m.CaseList;

import java.util.List;

public interface CaseSubListContract {

    interface View2 extends MvpView {
        void showCaseList(int page, List<CaseList> data);
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {
        void loadCases(int page);
    }

}
