/*
 * Builds on the toolbar base binder. bind lets the superclass bind its views first and then binds
 * the recycler view into mRecyclerView. unbind follows the same order, clearing the superclass
 * fields before it nulls mRecyclerView.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseToolBarFragment$$ViewBinder;

public class AddressFragment$$ViewBinder<T extends AddressFragment> extends BaseToolBarFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mRecyclerView = null;
  }
}
