/*
 * Binds the phone-login form's fields and wires the login, get-code and back views to the
 * fragment's single onClick.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;

public class LoginByPhoneFragment$$ViewBinder<T extends LoginByPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The phone_et view is stored in the field userName, so the two names differ.
    view = finder.findRequiredView(source, R.id.phone_et, "field 'userName'");
    target.userName = finder.castView(view, R.id.phone_et, "field 'userName'");
    view = finder.findRequiredView(source, R.id.msg_captcha_et, "field 'mMsgCaptchaEt'");
    target.mMsgCaptchaEt = finder.castView(view, R.id.msg_captcha_et, "field 'mMsgCaptchaEt'");
    // The login button is both stored and clickable, because the fragment also toggles its enabled
    // state from a text watcher.
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sv, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.sv, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.logo_iv, "field 'logoIv'");
    target.logoIv = finder.castView(view, R.id.logo_iv, "field 'logoIv'");
    // The get-code view is kept so the fragment can disable it and rewrite its countdown text.
    view = finder.findRequiredView(source, R.id.get_msg_code_tv, "field 'mGetMsgCodeTv' and method 'onClick'");
    target.mGetMsgCodeTv = finder.castView(view, R.id.get_msg_code_tv, "field 'mGetMsgCodeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button only needs a click handler, so it has no field.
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
    // Each stored view is cleared; the back button was never stored.
    target.userName = null;
    target.mMsgCaptchaEt = null;
    target.loginBtn = null;
    target.scrollView = null;
    target.logoIv = null;
    target.mGetMsgCodeTv = null;
  }
}
