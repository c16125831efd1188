/*
 * Fills HomeFragment's single tab-layout field from R.id.fragment_home_tl on bind and nulls it on
 * unbind.
 */
package cn.mivevex.customer.module.home.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;

import com.flyco.tablayout.CommonTabLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails, naming commonTabLayout, if the view is missing.
    target.commonTabLayout = ((CommonTabLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragment_home_tl, "field 'commonTabLayout'"), R.id.fragment_home_tl, "field 'commonTabLayout'"));
  }
  
  public void unbind(T target)
  {
    target.commonTabLayout = null;
  }
}
