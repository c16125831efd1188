/*
 * Binds SearchFragment's layout. bind fills mSearchEt, mRecyclerView and mNoSearchResultTv from
 * their ids and sends debounced clicks on the left_iv view to target.onClick, and unbind sets the
 * three fields back to null.
 */
package cn.mivevex.customer.module.home.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout lacking any of these ids fails at bind time with the
    // quoted name in the message.
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_search_result_tv, "field 'mNoSearchResultTv'");
    target.mNoSearchResultTv = finder.castView(view, R.id.no_search_result_tv, "field 'mNoSearchResultTv'");
    view = finder.findRequiredView(source, R.id.left_iv, "method 'onClick'");
    // DebouncingOnClickListener suppresses clicks that follow an accepted one too closely, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared, and the listener on left_iv stays attached.
    target.mSearchEt = null;
    target.mRecyclerView = null;
    target.mNoSearchResultTv = null;
  }
}
