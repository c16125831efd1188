/*
 * Shows a prescription order for the solution id given to newInstance, lets the user pick a
 * delivery address, and starts payment. initData hands the presenter that id and requests the
 * address list. showAddress, which the address picker's result also reaches, reloads the solution
 * for the chosen address id, or 0 when there is none. showSolutionDetail stores the solution and
 * redraws the drug rows and the price breakdown. The confirm button pays only when that solution
 * has a freight above zero, and onLoad and removeSolution open the success and failure pages.
 */
package cn.mivevex.customer.module.message.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.common.v.WebViewTitleFragment;
import cn.mivevex.customer.module.message.m.SolutionInfo;
import cn.mivevex.customer.module.message.presenter.SolutionOrderPresenter;
import cn.mivevex.customer.module.message.contract.SolutionDetailContract;
import cn.mivevex.customer.module.pay.view.PayFailFragment;
import cn.mivevex.customer.module.pay.view.PaySuccessFragment;
import cn.mivevex.customer.module.person.m.AddressListInfo;
import cn.mivevex.customer.module.person.view.AddressFragment;

import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.TextViewUtils;
import com.pelnevel.core.util.ToastUtils;

public class SolutionOrderFragment extends BaseTitleFragment<SolutionOrderPresenter> implements SolutionDetailContract.Presenter {
    /**
     * Number of drug rows left visible while the list is collapsed: rows at indexes 0 to 4 stay
     * shown and every later row is hidden.
     */
    private final int collapsedDrugCount = 5;
    /**
     * True only while rows past collapsedDrugCount are hidden. collapseDrugList and expandDrugList
     * each act only from the opposite state, so this flag must match what the rows actually show.
     */
    private boolean drugListCollapsed;

    @Bind(R.id.scroll_view)
    ScrollView mScrollView;
    @Bind(R.id.name_tv)
    TextView mNameTv;
    @Bind(R.id.phone_tv)
    TextView mPhoneTv;
    @Bind(R.id.address_tv)
    TextView mAddressTv;
    @Bind(R.id.address_layout)
    RelativeLayout mAddressLayout;
    @Bind(R.id.address_hint_tv)
    TextView mAddressHintTv;

    @Bind(R.id.drug_num_tv)
    TextView mDrugNumTv;
    @Bind(R.id.drug_list_layout)
    LinearLayout mDrugListLayout;
    @Bind(R.id.has_more_layout)
    View mHasMoreLayout;
    @Bind(R.id.has_more_hint_tv)
    TextView mHasMoreHintTv;
    @Bind(R.id.show_more_tv)
    TextView mShowMoreTv;
    @Bind(R.id.drug_type_tv)
    TextView mDrugTypeTv;
    @Bind(R.id.recommend_drug_num_tv)
    TextView mRecommendDrugNumTv;
    @Bind(R.id.drug_type_extra_cost_tv)
    TextView mDrugTypeExtraCostTv;
    @Bind(R.id.drug_price_tv)
    TextView mDrugPriceTv;
    @Bind(R.id.cost_price_layout)
    View mCostPriceLayout;
    @Bind(R.id.cost_price_tv)
    TextView mCostPriceTv;
    @Bind(R.id.service_price_layout)
    View mServicePriceLayout;
    @Bind(R.id.service_price_tv)
    TextView mServicePriceTv;
    @Bind(R.id.freight_layout)
    View mFreightLayout;
    @Bind(R.id.freight_tv)
    TextView mFreightTv;
    @Bind(R.id.total_price_tv)
    TextView mTotalPriceTv;

    /**
     * Stays null until showSolutionDetail runs, and the confirm button ignores clicks until then.
     * Each new address replaces it with a solution that has that address's freight.
     */
    private SolutionInfo.Solution solution;

    /**
     * The id is stored under "solutionId", the key initData reads back.
     */
    public static SolutionOrderFragment newInstance(int solutionId) {
        Bundle bundle = new Bundle();
        bundle.putInt("solutionId", solutionId);
        SolutionOrderFragment fragment = new SolutionOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_solution_order;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("药方详情");

        presenter.loadAddressList();
        // getArguments() is non-null only when the fragment came from newInstance, so creating it
        // any other way makes this line throw.
        presenter.setCategoryId(getArguments().getInt("solutionId"));
    }

    @OnClick({R.id.item_address, R.id.show_more_tv, R.id.item_view_technology, R.id.confirm_pay_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_address:
                // 2002 is the request code that onFragmentResult matches to receive the picked
                // address.
                startForResult(AddressFragment.newPickInstance(true), 2002);
                break;
            case R.id.show_more_tv:
                // The same button toggles between the two states, and each state relabels the
                // button.
                if (drugListCollapsed) {
                    expandDrugList();
                } else {
                    collapseDrugList();
                }
                break;
            case R.id.item_view_technology:
                // Pushed with start, so going back returns to this order screen.
                start(WebViewTitleFragment.newInstance("药材选择及炮制工艺", "http://www.app.example/static_page/views/convenienceOfTCM.html"));
                break;
            case R.id.confirm_pay_btn:
                // A click before the solution has loaded does nothing.
                if (solution == null) {
                    break;
                }
                // freight is only charged once an address has been chosen
                if (solution.freight > 0) {
                    presenter.pay();
                } else {
                    // When freight is zero, payment is refused: the toast asks for an address and
                    // the scroll view jumps to its top.
                    ToastUtils.show(getContext(), "请选择地址");
                    mScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        // Only the address picker's request code with RESULT_OK and a bundle is handled. The
        // "address" entry may still be null, and showAddress treats that as no address.
        if (requestCode == 2002 && resultCode == Activity.RESULT_OK && bundle != null) {
            showAddress((AddressListInfo.AddressList) bundle.getSerializable("address"));
        }
    }

    @Override
    public void showAddress(AddressListInfo.AddressList address) {
        // With no address, the solution is reloaded for address id 0. The address block is made
        // INVISIBLE rather than GONE, so it keeps its space while the hint shows. For example,
        // picking an address with id 17 reloads the solution with 17 and shows that address's
        // name, phone and location.
        if (address == null) {
            presenter.loadSolutionByDoctor(0);
            mAddressHintTv.setVisibility(View.VISIBLE);
            mAddressLayout.setVisibility(View.INVISIBLE);
        } else {
            presenter.loadSolutionByDoctor(address.id);
            mAddressHintTv.setVisibility(View.INVISIBLE);
            mAddressLayout.setVisibility(View.VISIBLE);

            TextViewUtils.setText(mNameTv, address.name);
            TextViewUtils.setText(mPhoneTv, address.phoneNumber);
            // The area name and street address are joined with no separator between them.
            TextViewUtils.setText(mAddressTv, address.areaName + address.address);
        }
    }

    @Override
    public void showSolutionDetail(SolutionInfo.Solution solution) {
        // The solution is stored before redrawing, so the confirm button checks the freight of the
        // most recently loaded solution.
        this.solution = solution;

        refreshSolutionViews();
    }

    @Override
    public void onLoad() {
        PaySuccessFragment fragment = PaySuccessFragment.newInstance("订单结算", getString(R.string.solution_pay_success), ChatGroupFragment.class.getName());
        // startWithPop removes this order screen as the success page opens, so going back does not
        // return to an order that has already been paid.
        startWithPop(fragment);
    }

    @Override
    public void removeSolution(int orderId) {
        // Only a positive order id opens the failure page. It is pushed with start, so this
        // fragment stays beneath it.
        if (orderId > 0) {
            PayFailFragment fragment = PayFailFragment.newInstance("订单结算", getString(R.string.solution_pay_fail), getString(R.string.solution_pay_success), orderId, ChatGroupFragment.class.getName());
            start(fragment);
        }
    }

    private void refreshSolutionViews() {
        // When the drug list is null, only the "more" row is hidden; rows drawn by an earlier call
        // stay in the layout.
        if (solution.solutionToDrugs != null) {
            mDrugNumTv.setText("药方组成（共" + solution.solutionToDrugs.size() + "味药）");
            // The flag is reset and the old rows removed before rebuilding, so collapseDrugList
            // below always runs from the expanded state. For example, 8 drugs give 8 rows, and
            // then rows 5, 6 and 7 are hidden.
            drugListCollapsed = false;
            mDrugListLayout.removeAllViews();
            if (solution.solutionToDrugs.size() <= collapsedDrugCount) {
                mHasMoreLayout.setVisibility(View.GONE);
            }
            for (SolutionInfo.SolutionToDrugs solutionToDrug : solution.solutionToDrugs) {
                addDrugItem(mDrugListLayout, solutionToDrug);
            }
            collapseDrugList();
        } else {
            mHasMoreLayout.setVisibility(View.GONE);
        }

        // drugTypeCode is dereferenced here and again in the loop, so a solution without it
        // throws.
        TextViewUtils.setText(mDrugTypeTv, solution.drugTypeCode.name);
        mRecommendDrugNumTv.setText("医生建议购买" + solution.dose + "副药");

        double costPrice = 0;
        double honeyPrice = 0;
        // Each process cost whose code matches the solution's drug type overwrites costPrice and
        // honeyPrice, so if several match, the last one wins. With no match, both stay 0.
        for (SolutionInfo.ProcessCost processCost : solution.processCost) {
            if (processCost.code.equals(solution.drugTypeCode.code)) {
                costPrice = processCost.costPrice;
                honeyPrice = processCost.honeyPrice;
                if (processCost.honeyPrice > 0) {
                    mDrugTypeExtraCostTv.setVisibility(View.VISIBLE);
                    mDrugTypeExtraCostTv.setText("注：因丸剂需加入蜂蜜制作，将加收" + processCost.honeyPrice + "元的成本费用");
                }
            }
        }
        // The drug price is the per-dose total times the dose count. For example, 32.5 × 7 gives
        // 227.5.
        mDrugPriceTv.setText("￥" + DisplayUtils.formatPrice(solution.totalPrice * solution.dose));
        if (costPrice > 0) {
            // The cost is appended as a raw double without formatPrice, so 15 displays as "￥15.0".
            mCostPriceTv.setText("￥" + costPrice);
        } else {
            mCostPriceLayout.setVisibility(View.GONE);
        }
        // The service and freight rows are hidden at zero, but their text is still set, so they
        // are ready if shown.
        mServicePriceLayout.setVisibility(solution.servicePrice > 0 ? View.VISIBLE : View.GONE);
        mServicePriceTv.setText("￥" + solution.servicePrice);
        mFreightLayout.setVisibility(solution.freight > 0 ? View.VISIBLE : View.GONE);
        mFreightTv.setText("￥" + solution.freight);
        // For example, 30 × 7 = 210, plus cost 15, service 10, freight 12 and honey 5, gives 252.
        // The honey price is added on top of the cost price.
        double totalPrice = solution.totalPrice * solution.dose + costPrice + solution.servicePrice + solution.freight + honeyPrice;
        mTotalPriceTv.setText("￥" + DisplayUtils.formatPrice(totalPrice));
    }

    /**
     * Does nothing if already collapsed. With 5 rows or fewer, it hides both the hint and the
     * show-more button instead of hiding rows, and leaves the flag false.
     */
    private void collapseDrugList() {
        if (!drugListCollapsed) {
            if (mDrugListLayout.getChildCount() > collapsedDrugCount) {
                drugListCollapsed = true;
                // The loop starts at index collapsedDrugCount, so only rows from the sixth one
                // onward are hidden.
                for (int i = collapsedDrugCount; i < mDrugListLayout.getChildCount(); i++) {
                    mDrugListLayout.getChildAt(i).setVisibility(View.GONE);
                }
                mHasMoreHintTv.setVisibility(View.VISIBLE);
                mShowMoreTv.setText("查看全部药方");
            } else {
                mHasMoreHintTv.setVisibility(View.GONE);
                mShowMoreTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing unless the list is collapsed. The hint becomes INVISIBLE, so it keeps its
     * space, and the button switches to the collapse label.
     */
    private void expandDrugList() {
        if (drugListCollapsed) {
            for (int i = 0; i < mDrugListLayout.getChildCount(); i++) {
                mDrugListLayout.getChildAt(i).setVisibility(View.VISIBLE);
            }
            drugListCollapsed = false;
            mHasMoreHintTv.setVisibility(View.INVISIBLE);
            mShowMoreTv.setText("收起");
        }
    }

    private void addDrugItem(LinearLayout layout, SolutionInfo.SolutionToDrugs solutionToDrug) {
        // The row is inflated with no parent, so the layout parameters are supplied explicitly
        // when it is added below.
        View view = View.inflate(getContext(), R.layout.item_drug_info1, null);
        TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
        TextView amountTv = (TextView) view.findViewById(R.id.amount_tv);
        TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
        TextViewUtils.setText(nameTv, solutionToDrug.name);
        TextViewUtils.setText(amountTv, solutionToDrug.amount + solutionToDrug.unit);
        // The price is shown per gram, with the raw value appended directly.
        priceTv.setText("￥" + solutionToDrug.price + "/g");
        layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
