/*
 * Binds the profile-form views to the fragment's fields and routes their clicks to its single
 * onClick handler. The avatar, sex, birthday and confirm views get both a field and a click
 * listener. The name field gets only a field, and the back button only a listener. unbind releases
 * the stored views.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;

public class BuildProfileFragment$$ViewBinder<T extends BuildProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the text passed with it
    // names the field and method for that error message.
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = finder.castView(view, R.id.avatar_iv, "field 'mAvatarIv'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // has been handled, so a fast double tap opens one popup, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sex_tv, "field 'mSexTv' and method 'onClick'");
    target.mSexTv = finder.castView(view, R.id.sex_tv, "field 'mSexTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name field is only stored and has no click listener; its input reaches the presenter
    // through the text watcher added in the fragment's initData.
    view = finder.findRequiredView(source, R.id.name_et, "field 'mNameEt'");
    target.mNameEt = finder.castView(view, R.id.name_et, "field 'mNameEt'");
    view = finder.findRequiredView(source, R.id.birthday_tv, "field 'mBirthdayTv' and method 'onClick'");
    target.mBirthdayTv = finder.castView(view, R.id.birthday_tv, "field 'mBirthdayTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = finder.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button is wired to onClick but never kept in a field, which is why unbind has
    // nothing to clear for it.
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
    // Every stored view is set to null so the fragment holds no views after its view hierarchy is
    // torn down.
    target.mAvatarIv = null;
    target.mSexTv = null;
    target.mNameEt = null;
    target.mBirthdayTv = null;
    target.mConfirmBtn = null;
  }
}
