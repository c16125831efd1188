/*
 * View2 declares no requests; Presenter gathers the list callbacks: refresh, a count and a badge,
 * enabling, the empty state, finishing the page and scrolling to the top.
 */
package cn.mivevex.customer.module.message.contract;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;

public interface GroupContract {
    interface View2 extends MvpPresenter {

    }

    interface Presenter extends MvpView {
        void onRefresh();

        void showCount(int count);

        void showBadge(Integer count);

        void setEnabled(boolean flag);

        void showEmpty();

        void finishPage();

        void scrollToTop();
    }
}
