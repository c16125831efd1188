/*
 * Binds the address form after the title base binder: the name, phone and detail fields, and the
 * area text view. The area view also gets a debouncing click listener, and so does the right-hand
 * title text, which has no field of its own. Both clicks reach the same onClick(View), which tells
 * them apart by view id. unbind clears the superclass fields and then the four form fields, but it
 * leaves the listeners on the views.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

public class EditAddressFragment$$ViewBinder<T extends EditAddressFragment> extends BaseTitleFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.name_et, "field 'mNameEt'");
    target.mNameEt = finder.castView(view, R.id.name_et, "field 'mNameEt'");
    view = finder.findRequiredView(source, R.id.phone_et, "field 'mPhoneEt'");
    target.mPhoneEt = finder.castView(view, R.id.phone_et, "field 'mPhoneEt'");
    // One lookup serves both the field and the click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.area_tv, "field 'mAreaTv' and method 'onClick'");
    target.mAreaTv = finder.castView(view, R.id.area_tv, "field 'mAreaTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address_detail_tv, "field 'mAddressDetailTv'");
    target.mAddressDetailTv = finder.castView(view, R.id.address_detail_tv, "field 'mAddressDetailTv'");
    view = finder.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mNameEt = null;
    target.mPhoneEt = null;
    target.mAreaTv = null;
    target.mAddressDetailTv = null;
  }
}
