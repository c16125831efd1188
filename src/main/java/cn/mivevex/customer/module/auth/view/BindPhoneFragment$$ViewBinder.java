/*
 * Binds BindPhoneFragment's views from the layout. bind looks up each view by id with
 * findRequiredView, which fails if the id is absent, and casts it into the target field. For the
 * get-code, next and back views it installs a DebouncingOnClickListener that forwards to
 * target.onClick, so the fragment's switch decides what each click does. unbind clears the four
 * view fields.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;

public class BindPhoneFragment$$ViewBinder<T extends BindPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_et, "field 'mPhoneEt'");
    target.mPhoneEt = finder.castView(view, R.id.phone_et, "field 'mPhoneEt'");
    view = finder.findRequiredView(source, R.id.captcha_et, "field 'mCaptchaEt'");
    target.mCaptchaEt = finder.castView(view, R.id.captcha_et, "field 'mCaptchaEt'");
    view = finder.findRequiredView(source, R.id.get_msg_code_tv, "field 'mGetMsgCodeTv' and method 'onClick'");
    target.mGetMsgCodeTv = finder.castView(view, R.id.get_msg_code_tv, "field 'mGetMsgCodeTv'");
    // Debouncing ignores further clicks until the current one has been handled, so a quick double
    // tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = finder.castView(view, R.id.next_btn, "field 'mNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back_iv gets only a click listener and no field, so unbind has nothing to clear for it.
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
    target.mPhoneEt = null;
    target.mCaptchaEt = null;
    target.mGetMsgCodeTv = null;
    target.mNextBtn = null;
  }
}
