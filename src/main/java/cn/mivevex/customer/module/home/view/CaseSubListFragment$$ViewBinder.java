/*
 * Binds CaseSubListFragment's EasyRecyclerView from R.id.recycler_view and nulls it on unbind.
 * Unlike the title fragments' binders, it implements ButterKnife.ViewBinder directly rather than
 * extending a base binder.
 */
package cn.mivevex.customer.module.home.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class CaseSubListFragment$$ViewBinder<T extends CaseSubListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mRecyclerView = (EasyRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
