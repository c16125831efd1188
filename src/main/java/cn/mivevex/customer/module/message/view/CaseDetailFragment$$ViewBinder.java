/*
 * Binds CaseDetailFragment's recycler view and order button after the base title bindings, and
 * gives the button a debounced click listener that calls the fragment's onClick. unbind clears
 * both fields after the base unbind.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

public class CaseDetailFragment$$ViewBinder<T extends CaseDetailFragment> extends BaseTitleFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    // A single lookup serves both the field and the click listener, so the stored view and the
    // wired view are the same object.
    view = finder.findRequiredView(source, R.id.order_treat_btn, "field 'mOrderTreatBtn' and method 'onClick'");
    target.mOrderTreatBtn = finder.castView(view, R.id.order_treat_btn, "field 'mOrderTreatBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.mOrderTreatBtn = null;
  }
}
