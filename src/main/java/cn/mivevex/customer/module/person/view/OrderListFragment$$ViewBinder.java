/*
 * Binds OrderListFragment's single recycler view field after the BaseToolBarFragment binder has
 * bound the inherited fields, and nulls it again on unbind. A layout without recycler_view makes
 * bind fail.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;

public class OrderListFragment$$ViewBinder<T extends cn.mivevex.customer.module.person.view.OrderListFragment> extends cn.mivevex.customer.module.base.BaseToolBarFragment$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRecyclerView = null;
  }
}
