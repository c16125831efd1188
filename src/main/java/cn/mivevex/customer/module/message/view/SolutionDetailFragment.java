/*
 * Shows one prescription loaded by id: patient, diagnosis, reasoning, drug list with totals,
 * dosage, price, doctor's note and signature. initData sets the title, asks the presenter for the
 * prescription, and shows the buy-drug row only when the screen is opened from chat. The
 * presenter's showSolution callback fills in the views. Tapping the buy row opens the order screen
 * for the same prescription id.
 */
package cn.mivevex.customer.module.message.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.message.m.SolutionInfo;
import cn.mivevex.customer.module.message.presenter.SolutionPresenter;
import cn.mivevex.customer.module.message.contract.SolutionContract;

import com.pelnevel.core.image.ImageLoader;
import com.pelnevel.core.util.TextViewUtils;
import com.pelnevel.core.widget.RatioImageView;

/**
 * 药方详情
 */

public class SolutionDetailFragment extends BaseTitleFragment<SolutionPresenter> implements SolutionContract.Presenter {


    /**
     * Root container, made visible once a prescription has been bound.
     */
    @Bind(R.id.rootView)
    View mRootView;
    @Bind(R.id.customer_name_tv)
    TextView mCustomerNameTv;
    @Bind(R.id.diagnosis_tv)
    TextView mDiagnosisTv;
    @Bind(R.id.solution_tv)
    TextView mSolutionTv;
    @Bind(R.id.drug_count_tv)
    TextView mDrugCountTv;
    @Bind(R.id.drug_type_tv)
    TextView mDrugTypeTv;
    @Bind(R.id.drug_list_layout)
    LinearLayout mDrugListLayout;
    @Bind(R.id.each_weight_tv)
    TextView mEachWeightTv;
    @Bind(R.id.total_money_tv)
    TextView mTotalMoneyTv;
    @Bind(R.id.best_buy_count_tv)
    TextView mBestBuyCountTv;
    @Bind(R.id.daily_times_tv)
    TextView mDailyTimesTv;
    @Bind(R.id.doctor_say_content_tv)
    TextView mDoctorSayContentTv;
    @Bind(R.id.signature_iv)
    RatioImageView mSignatureIv;
    @Bind(R.id.item_bug_drug)
    View mBuyDrugView;
    // 服药天数
    @Bind(R.id.take_drug_days_tv)
    TextView mTakeDrugDaysTv;
    // 单次服药克数
    @Bind(R.id.take_drug_grams)
    TextView mTakeDrugGramsTv;

    /**
     * This default entry keeps the buy-drug row hidden.
     */
    public static SolutionDetailFragment newInstance(int id) {
        return newInstance(id, false);
    }

    /**
     * 从聊天界面传入标识判断是否显示立即购药按钮
     */
    public static SolutionDetailFragment newInstance(int id, boolean isFromChat) {

        // The id and the chat flag are kept in the arguments, so both survive fragment recreation
        // and can be read in initData and onClick.
        Bundle args = new Bundle();
        args.putInt("solutionId", id);
        args.putBoolean("is_from_chat", isFromChat);
        SolutionDetailFragment fragment = new SolutionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_solution_detail;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("药方详情");
        presenter.loadSolution(getArguments().getInt("solutionId"));
        // Defaults to false when the flag is absent, which hides the buy-drug row.
        boolean isFromChat = getArguments().getBoolean("is_from_chat", false);
        mBuyDrugView.setVisibility(isFromChat ? View.VISIBLE : View.GONE);
    }


    @OnClick(R.id.item_bug_drug)
    public void onClick(View view) {
        // Only the buy-drug row is wired to this method; it opens the order screen for the
        // prescription id stored in the arguments.
        switch (view.getId()) {

            case R.id.item_bug_drug:
                start(SolutionOrderFragment.newInstance(getArguments().getInt("solutionId")));
                break;
        }
    }

    @Override
    public void showSolution(SolutionInfo info) {
        bindSolution(info);
    }

    private void bindSolution(SolutionInfo info) {
        // Made visible here, now that there is data to show.
        mRootView.setVisibility(View.VISIBLE);
        SolutionInfo.Solution solution = info.data.solution;
        TextViewUtils.setText(mCustomerNameTv, solution.name);
        TextViewUtils.setText(mDiagnosisTv, solution.diagnose);
        TextViewUtils.setText(mSolutionTv, solution.solutionThinking);
        TextViewUtils.setText(mTakeDrugGramsTv, String.valueOf(solution.takeMedicineGrams));
        TextViewUtils.setText(mTakeDrugDaysTv, String.valueOf(solution.takeMedicineDays));

        // With no drug list, the count keeps whatever text it already had.
        if (solution.solutionToDrugs != null)
            mDrugCountTv.setText("" + solution.solutionToDrugs.size());

        TextViewUtils.setText(mDrugTypeTv, solution.drugTypeCode.name);
        // 药材列表
        int weight = 0;
        if (solution.solutionToDrugs != null) {
            for (SolutionInfo.SolutionToDrugs drugs : solution.solutionToDrugs) {
                // Each row is appended to whatever the layout already holds.
                addDrugItem(mDrugListLayout, drugs);
                weight += drugs.amount;
            }
        }

        // 每帖药多重
        mEachWeightTv.setText("" + weight);
        // Concatenating with the empty string turns each value into its text form.
        mTotalMoneyTv.setText("" + solution.totalPrice);
        // (想要多少帖)想要多少帖
        mBestBuyCountTv.setText("" + solution.dose);
        // The daily count is wrapped in fixed text; for example, dailyTimes 3 gives "一日3次".
        mDailyTimesTv.setText("一日" + solution.dailyTimes + "次");
        TextViewUtils.setText(mDoctorSayContentTv, solution.enjoin);
        // Loads the signature image, using default_img as the placeholder.
        ImageLoader.loadImage(context2, R.drawable.default_img, solution.autograph, mSignatureIv);
    }

    /**
     * 药材列表item
     *
     * @param layout ll
     * @param drugs  药品
     */
    private void addDrugItem(LinearLayout layout, SolutionInfo.SolutionToDrugs drugs) {
        // Inflates a fresh row with no parent; the layout params passed to addView give it full
        // width and content height.
        View view = View.inflate(getContext(), R.layout.item_drug_info1, null);
        TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
        TextView amountTv = (TextView) view.findViewById(R.id.amount_tv);
        TextView priceTv = (TextView) view.findViewById(R.id.price_tv);

        TextViewUtils.setText(nameTv, drugs.name);
        // Amount and unit are joined with no space, so 10 and "g" give "10g".
        TextViewUtils.setText(amountTv, drugs.amount + drugs.unit);
        // The price is shown per gram, so 2.5 gives "￥2.5/g".
        priceTv.setText("￥" + drugs.price + "/g");

        layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
