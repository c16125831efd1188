/*
 * Binds the assistant list fragment's swipe-refresh recycler view after the toolbar base binder
 * has bound its views, and releases it on unbind.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseToolBarFragment$$ViewBinder;
import cn.mivevex.customer.widget.swiperecycler.SwipeRefreshRecyclerView;

public class SelectAssistantsFragment$$ViewBinder<T extends SelectAssistantsFragment> extends BaseToolBarFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A layout without recycler_view makes findRequiredView fail with a message naming
    // recyclerView.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.<SwipeRefreshRecyclerView>castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clears the reference so the fragment no longer holds the view after unbinding.
    target.recyclerView = null;
  }
}
