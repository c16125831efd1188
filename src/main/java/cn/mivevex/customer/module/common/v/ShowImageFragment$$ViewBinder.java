/*
 * Butter Knife binder for ShowImageFragment: bind finds R.id.view_page in the source, failing
 * through findRequiredView when it is absent, and casts it into mViewPager; unbind nulls that
 * field again.
 */
package cn.mivevex.customer.module.common.v;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;

public class ShowImageFragment$$ViewBinder<T extends ShowImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_page, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_page, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
