/*
 * Pairs the request to send a reply, in View2 (an MvpPresenter), with the completion callback, in
 * Presenter (an MvpView).
 */
package cn.mivevex.customer.module.message.contract;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;

public interface ActionContract {
    interface View2 extends MvpPresenter {
        void sendReply(int groupId, String trimContent, int summary);
    }

    interface Presenter extends MvpView {
        void onComplete();
    }
}
