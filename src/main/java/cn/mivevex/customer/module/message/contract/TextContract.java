/*
 * View2 declares no requests; Presenter's only callback shows a string of text.
 */
package cn.mivevex.customer.module.message.contract;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;

public interface TextContract {
    interface View2 extends MvpPresenter {

    }

    interface Presenter extends MvpView {
        void showText(String text);
    }
}
