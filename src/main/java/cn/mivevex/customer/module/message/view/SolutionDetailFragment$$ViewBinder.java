/*
 * Looks up each detail view by id and stores it in the matching field of the prescription detail
 * fragment, after the base title binder has run. It also wires the buy-drug row to the fragment's
 * onClick. Every lookup is required, so the layout must contain each id. unbind calls the base
 * first and then clears each field set here, so the fragment keeps no views afterwards.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

import com.pelnevel.core.widget.RatioImageView;

public class SolutionDetailFragment$$ViewBinder<T extends SolutionDetailFragment> extends BaseTitleFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class binds the inherited title views before this class binds its own.
    super.bind(finder, target, source);

    View view;
    // The root view is stored without a cast because the field is a plain View.
    view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.customer_name_tv, "field 'mCustomerNameTv'");
    // castView casts the view to the field's type; the string names the field in the error raised
    // when the view is missing or has the wrong type.
    target.mCustomerNameTv = finder.<TextView>castView(view, R.id.customer_name_tv, "field 'mCustomerNameTv'");
    view = finder.findRequiredView(source, R.id.diagnosis_tv, "field 'mDiagnosisTv'");
    target.mDiagnosisTv = finder.<TextView>castView(view, R.id.diagnosis_tv, "field 'mDiagnosisTv'");
    view = finder.findRequiredView(source, R.id.solution_tv, "field 'mSolutionTv'");
    target.mSolutionTv = finder.<TextView>castView(view, R.id.solution_tv, "field 'mSolutionTv'");
    view = finder.findRequiredView(source, R.id.drug_count_tv, "field 'mDrugCountTv'");
    target.mDrugCountTv = finder.<TextView>castView(view, R.id.drug_count_tv, "field 'mDrugCountTv'");
    view = finder.findRequiredView(source, R.id.drug_type_tv, "field 'mDrugTypeTv'");
    target.mDrugTypeTv = finder.<TextView>castView(view, R.id.drug_type_tv, "field 'mDrugTypeTv'");
    view = finder.findRequiredView(source, R.id.drug_list_layout, "field 'mDrugListLayout'");
    // The fragment later adds one inflated row per drug to this container.
    target.mDrugListLayout = finder.<LinearLayout>castView(view, R.id.drug_list_layout, "field 'mDrugListLayout'");
    view = finder.findRequiredView(source, R.id.each_weight_tv, "field 'mEachWeightTv'");
    target.mEachWeightTv = finder.<TextView>castView(view, R.id.each_weight_tv, "field 'mEachWeightTv'");
    view = finder.findRequiredView(source, R.id.total_money_tv, "field 'mTotalMoneyTv'");
    target.mTotalMoneyTv = finder.<TextView>castView(view, R.id.total_money_tv, "field 'mTotalMoneyTv'");
    view = finder.findRequiredView(source, R.id.best_buy_count_tv, "field 'mBestBuyCountTv'");
    target.mBestBuyCountTv = finder.<TextView>castView(view, R.id.best_buy_count_tv, "field 'mBestBuyCountTv'");
    view = finder.findRequiredView(source, R.id.daily_times_tv, "field 'mDailyTimesTv'");
    target.mDailyTimesTv = finder.<TextView>castView(view, R.id.daily_times_tv, "field 'mDailyTimesTv'");
    view = finder.findRequiredView(source, R.id.doctor_say_content_tv, "field 'mDoctorSayContentTv'");
    target.mDoctorSayContentTv = finder.<TextView>castView(view, R.id.doctor_say_content_tv, "field 'mDoctorSayContentTv'");
    view = finder.findRequiredView(source, R.id.signature_iv, "field 'mSignatureIv'");
    target.mSignatureIv = finder.<RatioImageView>castView(view, R.id.signature_iv, "field 'mSignatureIv'");
    // The message names both the field and the click method, because this one view is used as a
    // field and as a click target.
    view = finder.findRequiredView(source, R.id.item_bug_drug, "field 'mBuyDrugView' and method 'onClick'");
    target.mBuyDrugView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap opens the order screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two are bound in the reverse of their declaration order in the fragment; this is
    // harmless because each lookup is independent.
    view = finder.findRequiredView(source, R.id.take_drug_grams, "field 'mTakeDrugGramsTv'");
    target.mTakeDrugGramsTv = finder.<TextView>castView(view, R.id.take_drug_grams, "field 'mTakeDrugGramsTv'");
    view = finder.findRequiredView(source, R.id.take_drug_days_tv, "field 'mTakeDrugDaysTv'");
    target.mTakeDrugDaysTv = finder.<TextView>castView(view, R.id.take_drug_days_tv, "field 'mTakeDrugDaysTv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing each field releases the views, so they are not kept after the fragment's view is
    // gone.
    target.mRootView = null;
    target.mCustomerNameTv = null;
    target.mDiagnosisTv = null;
    target.mSolutionTv = null;
    target.mDrugCountTv = null;
    target.mDrugTypeTv = null;
    target.mDrugListLayout = null;
    target.mEachWeightTv = null;
    target.mTotalMoneyTv = null;
    target.mBestBuyCountTv = null;
    target.mDailyTimesTv = null;
    target.mDoctorSayContentTv = null;
    target.mSignatureIv = null;
    target.mBuyDrugView = null;
    target.mTakeDrugGramsTv = null;
    target.mTakeDrugDaysTv = null;
  }
}
