/*
 * Fills and clears the view fields of a DoctorListFragment. bind runs the parent binder first and
 * then looks up six required views by resource id, casting each into the matching target field.
 * unbind reverses this by running the parent unbind and then nulling the same six fields, so bind
 * must come before any use of those fields.
 */
package cn.mivevex.customer.module.home.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

public class DoctorListFragment$$ViewBinder<T extends DoctorListFragment>
  extends BaseTitleFragment$$ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    super.bind(finder, target, source);
    // findRequiredView fails, naming the quoted field, if the layout has no R.id.rv. castView
    // reports the same text if that view is not a RecyclerView.
    target.recyclerView = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rv, "field 'recyclerView'"), R.id.rv, "field 'recyclerView'"));
    target.indexBar = ((IndexBar)finder.castView((View)finder.findRequiredView(source, R.id.indexBar, "field 'indexBar'"), R.id.indexBar, "field 'indexBar'"));
    target.sideBarHint = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvSideBarHint, "field 'sideBarHint'"), R.id.tvSideBarHint, "field 'sideBarHint'"));
    target.doctorListFl = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.doctor_list_fl, "field 'doctorListFl'"), R.id.doctor_list_fl, "field 'doctorListFl'"));
    target.noNetworkFl = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.no_network, "field 'noNetworkFl'"), R.id.no_network, "field 'noNetworkFl'"));
    target.relinkBtn = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.relink_btn, "field 'relinkBtn'"), R.id.relink_btn, "field 'relinkBtn'"));
  }
  
  public void unbind(T target)
  {
    super.unbind(target);
    // Once these are null, any fragment code that still touches these views after unbind would
    // throw a NullPointerException.
    target.recyclerView = null;
    target.indexBar = null;
    target.sideBarHint = null;
    target.doctorListFl = null;
    target.noNetworkFl = null;
    target.relinkBtn = null;
  }
}
