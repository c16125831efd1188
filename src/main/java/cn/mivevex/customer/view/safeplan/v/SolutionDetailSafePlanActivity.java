/*
 * Shows one prescription plan in detail: the diagnosis, its reasoning, the revisit time, dosage,
 * the drug grid and health advice, plus an optional buy button. initView registers with EventBus
 * and wires the static clicks. loadData creates the presenter, passes it the serialized
 * "solution_data" extra, then asks it to load by "solution_id". The presenter calls back
 * renderSolution and updateBuyButton, which fill the views from presenter.getSolution() and
 * getHealthAdvice(). A successful payment or medical-record event closes the screen, and onDestroy
 * unregisters from the bus.
 */
package cn.mivevex.customer.view.safeplan.v;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.core.utils.DateTextUtils;
import com.pelnevel.core.util.IntentUtils;
import com.pelnevel.core.util.TimeUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DrugGridAdapter;
import cn.mivevex.customer.eventbus.PaySafePlanOrderFinishEvent;
import cn.mivevex.customer.eventbus.MedicalRecordAddEvent;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.pay.v.PaySafePlanActivity;
import cn.mivevex.customer.view.safeplan.p.SolutionDetailPresenter;
import cn.mivevex.customer.view.safeplan.p.impl.SolutionDetailPresenterImpl;
import cn.mivevex.customer.view.safeplan.v.iview.SolutionDetailView;
import cn.mivevex.customer.view.shopping.utils.DrugUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 药方详情
 */
public class SolutionDetailSafePlanActivity extends BaseActivity implements View.OnClickListener, SolutionDetailView {

    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.imgV_safe_plan_tag)//保障计划药方标签
    private ImageView safePlanTagImg;
    @ViewInject(R.id.imgV_tongue)//舌象图标
    private ImageView tongueImg;
    @ViewInject(R.id.tv_year_month)
    private TextView yearMonthText;
    @ViewInject(R.id.tv_year_week)
    private TextView weekText;
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    @ViewInject(R.id.tv_diagnosis_context)
    private TextView diagnosisText;
    @ViewInject(R.id.tv_diagnosis_solve_context)
    private TextView solveText;
    @ViewInject(R.id.tv_note_context)
    private TextView noteText;
    @ViewInject(R.id.tv_referral_time_context)
    private TextView referralTimeText;
    @ViewInject(R.id.tv_best_buy_count)
    private TextView bestBuyCountText;
    @ViewInject(R.id.tv_every_weight)
    private TextView everyWeightText;//每幅份量
    @ViewInject(R.id.tv_drug_count)
    private TextView drugCountText;//药品数量
    @ViewInject(R.id.imgV_drugs_show)
    private ImageView drugsToggleImg;
    @ViewInject(R.id.rl_drugs)
    private RelativeLayout drugsLayout;
    @ViewInject(R.id.tv_diagnosis_reason_context)
    private TextView diagnosisReasonText;//诊断原因
    @ViewInject(R.id.txt_conditioning_principle)
    private TextView principleText;//调治原则
    @ViewInject(R.id.txt_spiritual_adjustment)
    private TextView spiritText;//情志调理
    @ViewInject(R.id.txt_living_in_health)
    private TextView livingText;//起居方面
    @ViewInject(R.id.txt_dietetic_bad)
    private TextView badText;//忌食
    @ViewInject(R.id.txt_dietetic_good)
    private TextView goodText;//宜食
    @ViewInject(R.id.gv_drug_list)
    private GridView drugGrid;//药品列表
    @ViewInject(R.id.line_tobuy)
    private View buyLine;
    @ViewInject(R.id.tv_tobuy)
    private TextView buyButton;


    private DrugGridAdapter drugAdapter;
    /**
     * Created in loadData; the null checks in the callbacks and onClick guard against calls made
     * before that.
     */
    SolutionDetailPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_solution_detail_safe_plan;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; removing either half would leave the bus
        // holding this activity, or stop the finishing events from arriving.
        EventBus.getDefault().register(this);
        titleText.setText("专属方案");
        safePlanTagImg.setVisibility(View.VISIBLE);
        tongueImg.setVisibility(View.GONE);
        drugGrid.setFocusable(false);
        // The buy button is not in this list; it gets its listener only in updateBuyButton, when
        // it is actually shown.
        int[] ids = new int[]{R.id.tv_back_icon, R.id.tv_drugs_hide, R.id.imgV_drugs_show};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * EventBus calls this on the main thread; only a successful payment closes the screen, and a
     * failed one leaves it open.
     */
    public void onEventMainThread(PaySafePlanOrderFinishEvent event) {
        if (event.isPaySuccess) {
            finish();
        }
    }

    /**
     * Closes the screen only when the record was added successfully.
     */
    public void onEventMainThread(MedicalRecordAddEvent event) {
        if (event.success) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        presenter = new SolutionDetailPresenterImpl(SolutionDetailSafePlanActivity.this);
        // 处理页面跳转传递数据和数据初始化
        Intent intent = getIntent();
        // The extra may be absent, in which case null is handed to the presenter unchanged.
        SolutionDetailInfo.Data solutionDetailInfo = (SolutionDetailInfo.Data) intent.getSerializableExtra("solution_data");

        presenter.setSolutionData(solutionDetailInfo);
        initListeners();
        loadSolution();
    }

    private void loadSolution() {
        // Defaults to 0 when the caller passed no id.
        int solutionId = getIntent().getIntExtra("solution_id", 0);
        presenter.loadSolution(this, solutionId);
    }

    private void initListeners() {
    }

    @Override
    public void updateBuyButton() {
        // The button stays as laid out unless the presenter says to show it, and even then only
        // from-types 8 (repurchase) and 9 (join the plan) reveal it.
        if (presenter == null || !presenter.needShowBuyButton()) {
            return;
        }
        switch (presenter.getFromType()) {
            case 8://去复购
                buyLine.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText("去复购");
                buyButton.setOnClickListener(this);
                break;
            case 9://参与保障计划
                buyLine.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText("参与保障计划");
                buyButton.setOnClickListener(this);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgV_drugs_show:
                toggleDrugs();
                break;
            case R.id.tv_drugs_hide:
                collapseDrugs();
                break;
            // The same from-types decide the action: 9 opens the plan details page and 8 goes to
            // payment; other types do nothing.
            case R.id.tv_tobuy: {
                if (presenter != null) {
                    switch (presenter.getFromType()) {
                        case 9:
                            openInsuranceInfo();
                            break;
                        case 8:
                            goToPay();
                            break;
                    }
                }
            }
            break;
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }

    /**
     * A new two-column adapter is built on each call, and the drug section is expanded so the list
     * is visible.
     */
    private void showDrugList(List<Drugs> drugs) {
        if (drugGrid != null) {
            drugAdapter = new DrugGridAdapter(SolutionDetailSafePlanActivity.this,
                    drugGrid, drugs);
            drugGrid.setNumColumns(2);
            drugGrid.setAdapter(drugAdapter);
            expandDrugs();
        }
    }

    /**
     * The count comes from the list passed in, but the grid shows DrugUtils.getDisplayDrugs of the
     * solution's drugs, so the two can differ. A null list leaves both the count and the grid
     * untouched, and a missing presenter or solution still shows the count.
     */
    private void renderDrugs(List<Drugs> drugs) {
        if (drugs != null) {
            setDrugCount(drugs.size());
            if (presenter == null || presenter.getSolution() == null) {
                return;
            }
            showDrugList(DrugUtils.getDisplayDrugs(presenter.getSolution().getDrugs()));
        }
    }

    private void setYearMonth(String yearMonth) {
        if (yearMonthText != null && !TextUtils.isEmpty(yearMonth)) {
            // A null result from formatYearMonth means the text couldn't be formatted, so the raw
            // string is shown instead.
            if (DateTextUtils.formatYearMonth(yearMonth) == null) {
                yearMonthText.setText(yearMonth);
            } else {
                yearMonthText.setText(DateTextUtils.formatYearMonth(yearMonth));
            }
        }
    }

    private void setWeek(String week) {
        if (weekText != null && !TextUtils.isEmpty(week)) {
            weekText.setText(week);
        }
    }

    private void setTime(String time) {
        if (timeText != null && !TextUtils.isEmpty(time)) {
            timeText.setText(time);
        }
    }

    private void setDiagnosis(String diagnosis) {
        if (diagnosisText != null && !TextUtils.isEmpty(diagnosis)) {
            diagnosisText.setText(diagnosis);
        }
    }

    private void setSolution(String soluationText) {
        if (solveText != null && !TextUtils.isEmpty(soluationText)) {
            solveText.setText(soluationText);
        }
    }

    private void setAttention(String attention) {
        if (noteText != null && !TextUtils.isEmpty(attention)) {
            noteText.setText(attention);
        }
    }

    private void setRevisitTime(String revisitTime) {
        if (referralTimeText != null && !TextUtils.isEmpty(revisitTime)) {
            referralTimeText.setText(revisitTime);
        }
    }

    /**
     * The number is styled with three spans over the same range. For count 12, the content is
     * "医生推荐购买 12 副": "买 " is found at 5, so the span starts at 6 (the space), and " 副" is at 9, so
     * the span covers " 12" in 32px bold highlight color.
     */
    private void setBestBuyCount(int count) {
        if (bestBuyCountText != null) {
            String pre = "医生推荐购买 ";
            String post = " 副";
            String content = pre + count + post;
            int buyIndex = content.indexOf("买 ") + 1;
            int temp = content.indexOf(" 副");
            SpannableString ss = new SpannableString(content);
            ss.setSpan(new AbsoluteSizeSpan(32),
                    buyIndex,
                    temp,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.follow_up_important_btn)),
                    buyIndex,
                    temp,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD),
                    buyIndex, temp, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            bestBuyCountText.setText(ss);
        }
    }

    /**
     * This setter and the five after it only check for null, so an empty string clears the view.
     * The earlier setters also skip empty text and keep the layout's default.
     */
    private void setDiagnosisReason(String diagnosisReason) {
        if (diagnosisReasonText != null && diagnosisReason != null) {
            diagnosisReasonText.setText(diagnosisReason);
        }
    }

    private void setConditioningPrinciple(String conditionedPrinciple) {
        if (principleText != null && conditionedPrinciple != null) {
            principleText.setText(conditionedPrinciple);
        }
    }

    private void setSpiritualAdjustment(String spiritualAdjustment) {
        if (spiritText != null && spiritualAdjustment != null) {
            spiritText.setText(spiritualAdjustment);
        }
    }

    private void setLivingInHealth(String living) {
        if (livingText != null && living != null) {
            livingText.setText(living);
        }
    }

    private void setDieteticBad(String dieteticBad) {
        if (badText != null && dieteticBad != null) {
            badText.setText(dieteticBad);
        }
    }

    private void setDieteticGood(String dieteticGood) {
        if (goodText != null && dieteticGood != null) {
            goodText.setText(dieteticGood);
        }
    }

    /**
     * 设置份量提示
     */
    private void setEveryWeight(double weight) {
        if (everyWeightText != null) {
            String pre = "单幅总计 ";
            String post = " 克";
            // A double always prints a decimal, so 15 shows as "单幅总计 15.0 克". "计 " is at 3, so the
            // span starts at 4 and ends at 9 where " 克" begins, styling " 15.0".
            String content = pre + weight + post;
            int massTextIndex = content.indexOf("计 ") + 1;
            int temp = content.indexOf(" 克");
            SpannableString ss = new SpannableString(content);
            ss.setSpan(new AbsoluteSizeSpan(32),
                    massTextIndex,
                    temp,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.follow_up_important_btn)),
                    massTextIndex,
                    temp,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            ss.setSpan(new StyleSpan(Typeface.BOLD),
                    massTextIndex, temp, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            everyWeightText.setText(ss);
        }
    }

    /**
     * 设置药品数量
     */
    private void setDrugCount(int count) {
        if (drugCountText != null) {
            String one = "共 ";
            String two = " 味药";
            String drugCount = one + count + two;
            // For count 8, the content is "共 8 味药": the span starts at 1 (after "共") and ends at 3
            // where " 味药" begins, so the styled range is " 8".
            int drugCountIndex = drugCount.indexOf("共 ") + 1;
            int temp = drugCount.indexOf(" 味药");
            SpannableString ss = new SpannableString(drugCount);
            ss.setSpan(new AbsoluteSizeSpan(32),
                    drugCountIndex,
                    temp,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.follow_up_important_btn)),
                    drugCountIndex,
                    temp,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD),
                    drugCountIndex,
                    temp,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            drugCountText.setText(ss);
        }
    }

    private void collapseDrugs() {
        drugsLayout.setVisibility(View.GONE);
        drugsToggleImg.setImageResource(R.mipmap.btn_arrow_down);
    }

    private void expandDrugs() {
        drugsLayout.setVisibility(View.VISIBLE);
        drugsToggleImg.setImageResource(R.mipmap.btn_arrow_up);
    }

    private void toggleDrugs() {
        // The arrow image follows the layout's visibility, so both stay in step whichever way the
        // section is toggled.
        if (drugsLayout.getVisibility() == View.VISIBLE) {
            collapseDrugs();
        } else {
            expandDrugs();
        }
    }

    @Override
    public void renderSolution() {
        if (presenter != null && presenter.getSolution() != null) {
            // The create time is split into a year-month, a weekday prefixed with "星期" and a clock
            // time; appending "" turns the results into strings for the setters.
            setYearMonth(TimeUtils.getYearMonth(presenter.getSolution().getCreateTime()) + "");
            setWeek("星期" + TimeUtils.getDayOfWeek(presenter.getSolution().getCreateTime()));
            setTime(TimeUtils.getTime(presenter.getSolution().getCreateTime()) + "");
            setDiagnosis(presenter.getSolution().getDiagnose());
            setSolution(presenter.getSolution().getSolutionThinking());
            setAttention(presenter.getSolution().getAttention());
            /*复诊时间*/
            setRevisitTime(presenter.getSolution().getRevisitTime() > 0 ? TimeUtils.getDate(presenter.getSolution().getRevisitTime()) : "无复诊时间");
            /*单幅总计*/
            setEveryWeight(presenter.getSolution().getDosage());
            //设置药品
            renderDrugs(presenter.getSolution().getDrugs());
            /*诊断原因*/
            setDiagnosisReason(presenter.getSolution().diseaseReason);
        }
        // Health advice is rendered independently of the solution block. A null dieteticRegulation
        // leaves both diet views unchanged.
        if (presenter != null && presenter.getHealthAdvice() != null) {
            SolutionDetailInfo.HealthAdviceInfo adviceInfo = presenter.getHealthAdvice();
            //调治原则
            setConditioningPrinciple(adviceInfo.conditioningPrinciple);
            //情志调节
            setSpiritualAdjustment(adviceInfo.spiritualAdjustment);
            //起居于健康
            setLivingInHealth(adviceInfo.livingInHealth);
            //饮食调理
            if (adviceInfo.dieteticRegulation != null) {
                //宜
                setDieteticGood(adviceInfo.dieteticRegulation.good);
                //忌
                setDieteticBad(adviceInfo.dieteticRegulation.bad);
            }
        }
    }

    /**
     * 去支付页面
     */
    private void goToPay() {
        Intent intent = new Intent(SolutionDetailSafePlanActivity.this, PaySafePlanActivity.class);
        // Only reached from onClick after its presenter null check; the plan application id comes
        // from the presenter.
        intent.putExtra("planApplicationId", presenter.getPlanApplicationId());
        intent.putExtra("IS_SHOPPING_COMPLEX", true);
        startActivity(intent);
    }

    /**
     * 跳转到了解保障详情
     */
    private void openInsuranceInfo() {
        // Opens the web view screen on a fixed plan information page with a fixed title.
        IntentUtils.startActivity(SolutionDetailSafePlanActivity.this, WebViewActivity.class,
                "address", "http://www.healthapp.example/html/plan/joinPlan.html",
                "title", "了解保障详情");
    }
}
