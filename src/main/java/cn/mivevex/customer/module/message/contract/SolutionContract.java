/*
 * Pairs View2's request to load the solution for a group id with Presenter's callback that shows
 * the resulting SolutionInfo.
 */
package cn.mivevex.customer.module.message.contract;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.message.m.SolutionInfo;

public interface SolutionContract {
    interface View2 extends MvpPresenter {
        void loadSolution(int groupId);
    }

    interface Presenter extends MvpView {
        void showSolution(SolutionInfo solutionInfo);
    }
}
