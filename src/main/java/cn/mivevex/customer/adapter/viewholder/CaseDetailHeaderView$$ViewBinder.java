/*
 * Connects a CaseDetailHeaderView to its inflated layout. bind looks up seven required views by
 * id, casts each to its field's type and stores it, and makes taps on the doctor item call the
 * target's onClick. unbind sets the same seven fields back to null.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;

public class CaseDetailHeaderView$$ViewBinder<T extends CaseDetailHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The banner layout is stored as a plain View, so no cast is needed.
    View receiver =(View) finder.findRequiredView(source, R.id.banner_layout, "field 'mBannerLayout'");
    target.mBannerLayout = receiver;
    receiver =(View) finder.findRequiredView(source, R.id.view_page, "field 'mViewPager'");
    target.mViewPager = finder.castView(receiver, R.id.view_page, "field 'mViewPager'");
    receiver =(View) finder.findRequiredView(source, R.id.assistant_avatar_iv, "field 'mAssistantAvatarIv'");
    target.mAssistantAvatarIv = finder.castView(receiver, R.id.assistant_avatar_iv, "field 'mAssistantAvatarIv'");
    receiver =(View) finder.findRequiredView(source, R.id.doctor_avatar_iv, "field 'mDoctorAvatarIv'");
    target.mDoctorAvatarIv = finder.castView(receiver, R.id.doctor_avatar_iv, "field 'mDoctorAvatarIv'");
    receiver =(View) finder.findRequiredView(source, R.id.doctor_assistant_tv, "field 'mDoctorAssistantTv'");
    target.mDoctorAssistantTv = finder.castView(receiver, R.id.doctor_assistant_tv, "field 'mDoctorAssistantTv'");
    receiver =(View) finder.findRequiredView(source, R.id.banner_indicator_tv, "field 'mIndicatorTv'");
    target.mIndicatorTv = finder.castView(receiver, R.id.banner_indicator_tv, "field 'mIndicatorTv'");
    // This view is both the itemDoctorRl field and the click source, hence the combined
    // description in any lookup error.
    receiver =(View) finder.findRequiredView(source, R.id.item_doctor, "field 'itemDoctorRl' and method 'onClick'");
    target.itemDoctorRl = finder.castView(receiver, R.id.item_doctor, "field 'itemDoctorRl'");
    // ButterKnife's debouncing listener drops a repeat tap made before the main thread has posted
    // back, so a quick double tap calls onClick once.
    receiver.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listener stays attached to the doctor view; only the header's references are
    // cleared.
    target.mBannerLayout = null;
    target.mViewPager = null;
    target.mAssistantAvatarIv = null;
    target.mDoctorAvatarIv = null;
    target.mDoctorAssistantTv = null;
    target.mIndicatorTv = null;
    target.itemDoctorRl = null;
  }
}
