/*
 * Wires AboutUsFragment to its inflated layout. bind finds the version text view and stores it in
 * mVersionTv, and sends taps on the back icon to onClick through a debouncing listener. unbind
 * clears the field but leaves the listener on the view.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;

public class AboutUsFragment$$ViewBinder<T extends AboutUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted description
    // appears in that error.
    view = finder.findRequiredView(source, R.id.version_tv, "field 'mVersionTv'");
    target.mVersionTv = finder.castView(view, R.id.version_tv, "field 'mVersionTv'");
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mVersionTv = null;
  }
}
