/*
 * Connects the registration fee page's views for ButterKnife. bind runs the base title binder
 * first, then looks up each required view by ID, casts it to its widget type and stores it in the
 * matching field. unbind runs the base unbind and sets the same five fields to null.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

public class PayRegistrationFeeFragment$$ViewBinder<T extends PayRegistrationFeeFragment>
  extends BaseTitleFragment$$ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    super.bind(finder, target, source);
    target.doctorName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragment_pay_registration_fee_doctor_name, "field 'doctorName'"), R.id.fragment_pay_registration_fee_doctor_name, "field 'doctorName'"));
    target.money = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragment_pay_registration_fee_money, "field 'money'"), R.id.fragment_pay_registration_fee_money, "field 'money'"));
    target.des2 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragment_pay_registration_fee_des_2, "field 'des2'"), R.id.fragment_pay_registration_fee_des_2, "field 'des2'"));
    target.des5 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragment_pay_registration_fee_des_5, "field 'des5'"), R.id.fragment_pay_registration_fee_des_5, "field 'des5'"));
    // payBtn is the pay button. The fragment drives its clicks, its enabled state and its
    // countdown label.
    target.payBtn = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.fragment_pay_registration_fee_pay, "field 'payBtn'"), R.id.fragment_pay_registration_fee_pay, "field 'payBtn'"));
  }

  @Override
  public void unbind(T target)
  {
    super.unbind(target);
    target.doctorName = null;
    target.money = null;
    target.des2 = null;
    target.des5 = null;
    target.payBtn = null;
  }
}
