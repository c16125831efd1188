/*
 * Connects each @Bind field of SolutionOrderFragment to its view inside source, and routes clicks
 * on four views to the fragment's single onClick. bind first lets the base binder fill the title
 * fields. It then looks up every view by id, casts it to the field's type and stores it. unbind
 * calls the base first and then nulls the same fields. A field added to the fragment needs a
 * matching lookup in bind and a matching null in unbind.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

import cn.mivevex.customer.R;

public class SolutionOrderFragment$$ViewBinder<T extends cn.mivevex.customer.module.message.view.SolutionOrderFragment> extends cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the title views inherited from BaseTitleFragment are set
    // before this fragment's own views.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks this id; the quoted text names the field in that
    // error message.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'mPhoneTv'");
    target.mPhoneTv = finder.castView(view, R.id.phone_tv, "field 'mPhoneTv'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'mAddressTv'");
    target.mAddressTv = finder.castView(view, R.id.address_tv, "field 'mAddressTv'");
    view = finder.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout'");
    target.mAddressLayout = finder.castView(view, R.id.address_layout, "field 'mAddressLayout'");
    view = finder.findRequiredView(source, R.id.address_hint_tv, "field 'mAddressHintTv'");
    target.mAddressHintTv = finder.castView(view, R.id.address_hint_tv, "field 'mAddressHintTv'");
    view = finder.findRequiredView(source, R.id.drug_num_tv, "field 'mDrugNumTv'");
    target.mDrugNumTv = finder.castView(view, R.id.drug_num_tv, "field 'mDrugNumTv'");
    view = finder.findRequiredView(source, R.id.drug_list_layout, "field 'mDrugListLayout'");
    target.mDrugListLayout = finder.castView(view, R.id.drug_list_layout, "field 'mDrugListLayout'");
    view = finder.findRequiredView(source, R.id.has_more_layout, "field 'mHasMoreLayout'");
    // mHasMoreLayout is declared as a plain View, so the found view is stored without castView;
    // the cost, service and freight layouts below follow the same pattern.
    target.mHasMoreLayout = view;
    view = finder.findRequiredView(source, R.id.has_more_hint_tv, "field 'mHasMoreHintTv'");
    target.mHasMoreHintTv = finder.castView(view, R.id.has_more_hint_tv, "field 'mHasMoreHintTv'");
    // show_more_tv is both stored as a field and given a click handler, so its description names
    // both uses.
    view = finder.findRequiredView(source, R.id.show_more_tv, "field 'mShowMoreTv' and method 'onClick'");
    target.mShowMoreTv = finder.castView(view, R.id.show_more_tv, "field 'mShowMoreTv'");
    // The debouncing listener filters rapid repeat clicks before they reach target.onClick. All
    // four click handlers in this method use it and pass the clicked view, so onClick can tell
    // them apart by id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.drug_type_tv, "field 'mDrugTypeTv'");
    target.mDrugTypeTv = finder.castView(view, R.id.drug_type_tv, "field 'mDrugTypeTv'");
    view = finder.findRequiredView(source, R.id.recommend_drug_num_tv, "field 'mRecommendDrugNumTv'");
    target.mRecommendDrugNumTv = finder.castView(view, R.id.recommend_drug_num_tv, "field 'mRecommendDrugNumTv'");
    view = finder.findRequiredView(source, R.id.drug_type_extra_cost_tv, "field 'mDrugTypeExtraCostTv'");
    target.mDrugTypeExtraCostTv = finder.castView(view, R.id.drug_type_extra_cost_tv, "field 'mDrugTypeExtraCostTv'");
    view = finder.findRequiredView(source, R.id.drug_price_tv, "field 'mDrugPriceTv'");
    target.mDrugPriceTv = finder.castView(view, R.id.drug_price_tv, "field 'mDrugPriceTv'");
    view = finder.findRequiredView(source, R.id.cost_price_layout, "field 'mCostPriceLayout'");
    target.mCostPriceLayout = view;
    view = finder.findRequiredView(source, R.id.cost_price_tv, "field 'mCostPriceTv'");
    target.mCostPriceTv = finder.castView(view, R.id.cost_price_tv, "field 'mCostPriceTv'");
    view = finder.findRequiredView(source, R.id.service_price_layout, "field 'mServicePriceLayout'");
    target.mServicePriceLayout = view;
    view = finder.findRequiredView(source, R.id.service_price_tv, "field 'mServicePriceTv'");
    target.mServicePriceTv = finder.castView(view, R.id.service_price_tv, "field 'mServicePriceTv'");
    view = finder.findRequiredView(source, R.id.freight_layout, "field 'mFreightLayout'");
    target.mFreightLayout = view;
    view = finder.findRequiredView(source, R.id.freight_tv, "field 'mFreightTv'");
    target.mFreightTv = finder.castView(view, R.id.freight_tv, "field 'mFreightTv'");
    view = finder.findRequiredView(source, R.id.total_price_tv, "field 'mTotalPriceTv'");
    target.mTotalPriceTv = finder.castView(view, R.id.total_price_tv, "field 'mTotalPriceTv'");
    // item_address, item_view_technology and confirm_pay_btn are looked up only to attach click
    // handlers; the fragment keeps no field for them.
    view = finder.findRequiredView(source, R.id.item_address, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_view_technology, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_pay_btn, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The base binder clears the inherited title fields, then every field set in bind is nulled so
    // the fragment stops holding views once they are torn down.
    super.unbind(target);

    target.mScrollView = null;
    target.mNameTv = null;
    target.mPhoneTv = null;
    target.mAddressTv = null;
    target.mAddressLayout = null;
    target.mAddressHintTv = null;
    target.mDrugNumTv = null;
    target.mDrugListLayout = null;
    target.mHasMoreLayout = null;
    target.mHasMoreHintTv = null;
    target.mShowMoreTv = null;
    target.mDrugTypeTv = null;
    target.mRecommendDrugNumTv = null;
    target.mDrugTypeExtraCostTv = null;
    target.mDrugPriceTv = null;
    target.mCostPriceLayout = null;
    target.mCostPriceTv = null;
    target.mServicePriceLayout = null;
    target.mServicePriceTv = null;
    target.mFreightLayout = null;
    target.mFreightTv = null;
    target.mTotalPriceTv = null;
  }
}
