/*
 * View2 (an MvpPresenter) declares no requests; Presenter (an MvpView) only reports that a comment
 * was submitted.
 */
package cn.mivevex.customer.module.message.contract;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;

public interface ChatContract {
    interface View2 extends MvpPresenter {

    }

    interface Presenter extends MvpView {
        void onCommentSubmitted();
    }
}
