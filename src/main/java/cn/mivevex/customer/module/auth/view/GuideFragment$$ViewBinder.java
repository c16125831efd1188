/*
 * Binds the guide fragment's ViewPager and indicator container to its fields, and unbind clears
 * both.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;

public class GuideFragment$$ViewBinder<T extends GuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_page, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_page, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator_ll, "field 'mIndicatorLL'");
    target.mIndicatorLL = finder.castView(view, R.id.indicator_ll, "field 'mIndicatorLL'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mIndicatorLL = null;
  }
}
