/*
 * Connects HomeMainFragment to its inflated layout. bind looks up the recycler view and the search
 * item, stores the first in mRecyclerView and routes debounced clicks on the second to
 * target.onClick, while unbind clears the field.
 */
package cn.mivevex.customer.module.home.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;

public class HomeMainFragment$$ViewBinder<T extends HomeMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is the description ButterKnife puts in its error when a required view is
    // absent from the source.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.item_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared, and the click listener set in bind stays on the search view.
    target.mRecyclerView = null;
  }
}
