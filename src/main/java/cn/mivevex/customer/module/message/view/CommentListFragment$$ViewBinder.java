/*
 * Binds CommentListFragment's refreshable list and add-comment row after the base title bindings,
 * and clears both in unbind. It attaches no listeners, because the fragment sets the row's click
 * listener itself in initData.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

public class CommentListFragment$$ViewBinder<T extends CommentListFragment> extends BaseTitleFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.fragment_comment_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.fragment_comment_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.add_comment_rl, "field 'addCommentRl'");
    target.addCommentRl = finder.castView(view, R.id.add_comment_rl, "field 'addCommentRl'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.addCommentRl = null;
  }
}
