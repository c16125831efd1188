/*
 * Binds CaseCategoryFragment's recycler view from R.id.recycler_view after the base title binder
 * has bound its own fields. unbind clears the field after the base unbind, so the fragment keeps
 * no reference to that view.
 */
package cn.mivevex.customer.module.home.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;
import cn.mivevex.customer.widget.swiperecycler.SwipeRefreshRecyclerView;

public class CaseCategoryFragment$$ViewBinder<T extends CaseCategoryFragment> extends BaseTitleFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    // findRequiredView throws when the id is absent, so the fragment's layout must contain
    // recycler_view.
    target.mRecyclerView = (SwipeRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mRecyclerView = null;
  }
}
