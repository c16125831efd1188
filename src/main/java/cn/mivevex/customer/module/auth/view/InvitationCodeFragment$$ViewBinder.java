/*
 * Binds the invitation-code input and confirm button, on top of the views bound by the base title
 * fragment's binder.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

public class InvitationCodeFragment$$ViewBinder<T extends InvitationCodeFragment> extends BaseTitleFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so inherited title views such as mTitleTv are ready before this
    // fragment's own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.invitation_code_et, "field 'mInvitationCodeEt'");
    target.mInvitationCodeEt = finder.castView(view, R.id.invitation_code_et, "field 'mInvitationCodeEt'");
    // The confirm button is only wired to onClick and not stored, so unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The base unbind clears the inherited views before this binder clears its own field.
    super.unbind(target);

    target.mInvitationCodeEt = null;
  }
}
