/*
 * Connects OrderDetailFragment's view fields to the inflated layout and wires up its buttons. bind
 * first lets the BaseTitleFragment binder fill the inherited fields. It then looks up each
 * required view by id, casts it to the field's declared type and stores it on the target. Five of
 * these views also get a click listener that forwards to the target's single onClick. unbind
 * reverses this by nulling the same fields after the parent's unbind, so the fragment holds no
 * views once its layout is released.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;

public class OrderDetailFragment$$ViewBinder<T extends cn.mivevex.customer.module.person.view.OrderDetailFragment> extends cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so fields declared in the base fragment are bound before this
    // class's own fields.
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with an error naming the quoted field if the layout has no view with
    // this id, so every id here must exist in fragment_order_detail. castView then converts the
    // view to the type of the field.
    view = finder.findRequiredView(source, R.id.create_time_tv, "field 'mCreateTimeTv'");
    target.mCreateTimeTv = finder.castView(view, R.id.create_time_tv, "field 'mCreateTimeTv'");
    view = finder.findRequiredView(source, R.id.state_tv, "field 'mStateTv'");
    target.mStateTv = finder.castView(view, R.id.state_tv, "field 'mStateTv'");
    view = finder.findRequiredView(source, R.id.apply_refund_tv, "field 'mApplyRefundTv' and method 'onClick'");
    target.mApplyRefundTv = finder.castView(view, R.id.apply_refund_tv, "field 'mApplyRefundTv'");
    // DebouncingOnClickListener suppresses a rapid second click, so a double tap does not, for
    // example, call payOrder or open a dialog twice. All five clickable views funnel into
    // target.onClick, which tells them apart by view id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_order_tv, "field 'mCancelOrderTv' and method 'onClick'");
    target.mCancelOrderTv = finder.castView(view, R.id.cancel_order_tv, "field 'mCancelOrderTv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // The countdown view doubles as the pay button, and onClick sends its clicks to the
    // presenter's payOrder.
    view = finder.findRequiredView(source, R.id.pay_count_down_tv, "field 'mPayCountDownTv' and method 'onClick'");
    target.mPayCountDownTv = finder.castView(view, R.id.pay_count_down_tv, "field 'mPayCountDownTv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_receipt_tv, "field 'mConfirmReceiptTv' and method 'onClick'");
    target.mConfirmReceiptTv = finder.castView(view, R.id.confirm_receipt_tv, "field 'mConfirmReceiptTv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.drug_num_tv, "field 'mDrugNumTv'");
    target.mDrugNumTv = finder.castView(view, R.id.drug_num_tv, "field 'mDrugNumTv'");
    view = finder.findRequiredView(source, R.id.drug_list_layout, "field 'mDrugListLayout'");
    target.mDrugListLayout = finder.castView(view, R.id.drug_list_layout, "field 'mDrugListLayout'");
    view = finder.findRequiredView(source, R.id.has_more_hint_tv, "field 'mHasMoreHintTv'");
    target.mHasMoreHintTv = finder.castView(view, R.id.has_more_hint_tv, "field 'mHasMoreHintTv'");
    // show_more_tv is the only clickable view here that does not act on the order; onClick uses it
    // to toggle the drug list between collapsed and expanded.
    view = finder.findRequiredView(source, R.id.show_more_tv, "field 'mShowMoreTv' and method 'onClick'");
    target.mShowMoreTv = finder.castView(view, R.id.show_more_tv, "field 'mShowMoreTv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.has_more_layout, "field 'mHasMoreLayout'");
    target.mHasMoreLayout = finder.castView(view, R.id.has_more_layout, "field 'mHasMoreLayout'");
    view = finder.findRequiredView(source, R.id.drug_type_tv, "field 'mDrugTypeTv'");
    target.mDrugTypeTv = finder.castView(view, R.id.drug_type_tv, "field 'mDrugTypeTv'");
    view = finder.findRequiredView(source, R.id.recommend_drug_num_tv, "field 'mRecommendDrugNumTv'");
    target.mRecommendDrugNumTv = finder.castView(view, R.id.recommend_drug_num_tv, "field 'mRecommendDrugNumTv'");
    view = finder.findRequiredView(source, R.id.drug_type_extra_cost_tv, "field 'mDrugTypeExtraCostTv'");
    target.mDrugTypeExtraCostTv = finder.castView(view, R.id.drug_type_extra_cost_tv, "field 'mDrugTypeExtraCostTv'");
    view = finder.findRequiredView(source, R.id.address_name_tv, "field 'mAddressNameTv'");
    target.mAddressNameTv = finder.castView(view, R.id.address_name_tv, "field 'mAddressNameTv'");
    view = finder.findRequiredView(source, R.id.address_phone_tv, "field 'mAddressPhoneTv'");
    target.mAddressPhoneTv = finder.castView(view, R.id.address_phone_tv, "field 'mAddressPhoneTv'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'mAddressTv'");
    target.mAddressTv = finder.castView(view, R.id.address_tv, "field 'mAddressTv'");
    view = finder.findRequiredView(source, R.id.drug_price_tv, "field 'mDrugPriceTv'");
    target.mDrugPriceTv = finder.castView(view, R.id.drug_price_tv, "field 'mDrugPriceTv'");
    // The two price rows are declared as plain View, so no cast is needed and the found view is
    // assigned directly, as for service_price_layout below.
    view = finder.findRequiredView(source, R.id.cost_price_layout, "field 'mCostPriceLayout'");
    target.mCostPriceLayout = view;
    view = finder.findRequiredView(source, R.id.cost_price_tv, "field 'mCostPriceTv'");
    target.mCostPriceTv = finder.castView(view, R.id.cost_price_tv, "field 'mCostPriceTv'");
    view = finder.findRequiredView(source, R.id.freight_tv, "field 'mFreightTv'");
    target.mFreightTv = finder.castView(view, R.id.freight_tv, "field 'mFreightTv'");
    view = finder.findRequiredView(source, R.id.total_price_tv, "field 'mTotalPriceTv'");
    target.mTotalPriceTv = finder.castView(view, R.id.total_price_tv, "field 'mTotalPriceTv'");
    view = finder.findRequiredView(source, R.id.service_price_layout, "field 'mServicePriceLayout'");
    target.mServicePriceLayout = view;
    view = finder.findRequiredView(source, R.id.service_price_tv, "field 'mServicePriceTv'");
    target.mServicePriceTv = finder.castView(view, R.id.service_price_tv, "field 'mServicePriceTv'");
  }

  /**
   * Nulls each field bound above after the parent's unbind; the click listeners set in bind are
   * not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mCreateTimeTv = null;
    target.mStateTv = null;
    target.mApplyRefundTv = null;
    target.mCancelOrderTv = null;
    target.mPayCountDownTv = null;
    target.mConfirmReceiptTv = null;
    target.mDrugNumTv = null;
    target.mDrugListLayout = null;
    target.mHasMoreHintTv = null;
    target.mShowMoreTv = null;
    target.mHasMoreLayout = null;
    target.mDrugTypeTv = null;
    target.mRecommendDrugNumTv = null;
    target.mDrugTypeExtraCostTv = null;
    target.mAddressNameTv = null;
    target.mAddressPhoneTv = null;
    target.mAddressTv = null;
    target.mDrugPriceTv = null;
    target.mCostPriceLayout = null;
    target.mCostPriceTv = null;
    target.mFreightTv = null;
    target.mTotalPriceTv = null;
    target.mServicePriceLayout = null;
    target.mServicePriceTv = null;
  }
}
