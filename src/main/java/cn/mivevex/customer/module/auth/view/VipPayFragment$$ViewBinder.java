/*
 * Extends the base title binder: the parent binds its views first, then the confirm and back views
 * get debouncing listeners that call target.onClick. unbind only defers to the parent, because
 * this binder stores no fields of its own.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

public class VipPayFragment$$ViewBinder<T extends VipPayFragment> extends BaseTitleFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent must bind first; mTitleTv, used in VipPayFragment.initData, presumably comes from
    // that base binding.
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.left_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * No fields of its own to clear; only the parent's bindings are released.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
