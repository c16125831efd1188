/*
 * Wires VipDeclareFragment's back icon and its two action buttons to debouncing click listeners
 * that call target.onClick. Each lookup is required, so all three ids must exist in the source. No
 * fields are bound, so unbind has nothing to clear and stays empty.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;

public class VipDeclareFragment$$ViewBinder<T extends VipDeclareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up only to attach its listener; none is kept.
    view = (View) finder.findRequiredView(source, R.id.left_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.goto_vip_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.goto_invitation_code_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Nothing to release: bind stores no fields on the target.
   */
  @Override public void unbind(T target) {
  }
}
