/*
 * Requests one page of comments for toId and hands the list to the view keyed by toId; on error it
 * asks the view to remove that id's comments.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.message.m.CommentInfo;
import cn.mivevex.customer.module.message.contract.CommentContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxUtils;

public class CommentPresenter extends BasePresenter<CommentContract.Presenter> implements CommentContract.View2 {

	private Context context;

	public CommentPresenter(Context context) {
		this.context = context;
	}

	@Override
	public void loadComments(final int toId, boolean showLoading, int pageIndex) {
		// The request is built from toId, 10 and pageIndex. showLoading tells
		// ProgressResultSubscriber whether to show progress.
		ServiceLocator.getMessageService().getCommentList(RequestParams.assistantPageParams(toId, 10, pageIndex)).compose(RxUtils.applySchedulers()).subscribe(new ProgressResultSubscriber<CommentInfo>(context, showLoading, new ResultCallback<CommentInfo>() {
			@Override
			public void onSuccess(CommentInfo obj) {
				// Assumes a successful response always carries data.
				view.showComments(toId, obj.data.commentList);
			}

			@Override
			public void onError(String msg) {
				view.removeComment(toId);
			}
		}));
	}
}
