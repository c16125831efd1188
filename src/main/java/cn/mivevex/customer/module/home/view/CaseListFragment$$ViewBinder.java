/*
 * Binds CaseListFragment's tab layout and view pager from R.id.tab_layout and R.id.view_page on
 * top of the base title binder. unbind nulls both after the base unbind. Both ids are required, so
 * a layout missing either one makes bind throw.
 */
package cn.mivevex.customer.module.home.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

public class CaseListFragment$$ViewBinder<T extends CaseListFragment> extends BaseTitleFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    target.mTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_page, "field 'mViewPager'"), R.id.view_page, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
