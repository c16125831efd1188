/*
 * Pairs a paged comment request, in View2, with Presenter callbacks that show a page of comments
 * at a position or remove one comment by its position.
 */
package cn.mivevex.customer.module.message.contract;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.message.m.CommentInfo;

import java.util.List;

public interface CommentContract {
    interface View2 extends MvpPresenter {
        void loadComments(int toId, boolean showLoading, int pageIndex);
    }

    interface Presenter extends MvpView {
        void removeComment(int position);

        void showComments(int position, List<CommentInfo.CommentList> list);
    }
}
