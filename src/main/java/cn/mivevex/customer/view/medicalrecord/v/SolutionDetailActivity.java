/*
 * Shows one conditioning plan (调理方案) that is loaded by its id. initView reads the id from the
 * intent and wires the clicks, and initData creates a SolutionPresenter and asks it to load the
 * plan. The presenter then calls showSolution, which reads the plan and order info back from the
 * presenter and fills the sections. Each text setter skips a null view and empty text, so a
 * missing value leaves the layout's default in place. The drug grid starts collapsed, and the buy
 * button passes the presenter's order info on to SubmitOrderActivity.
 */
package cn.mivevex.customer.view.medicalrecord.v;

import android.content.Intent;
import android.graphics.Paint;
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

import com.pelnevel.core.util.DateUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.adapter.DrugGridAdapter;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.medicalrecord.presenter.impl.SolutionPresenter;
import cn.mivevex.customer.view.order.SubmitOrderActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class SolutionDetailActivity extends BaseActivity implements View.OnClickListener, SolutionView {
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon; //标题栏返回键
    @ViewInject(R.id.tv_year_month)
    private TextView yearMonthView; //年月
    @ViewInject(R.id.tv_year_week)
    private TextView yearWeekView; //星期
    @ViewInject(R.id.tv_time)
    private TextView timeView; //时分
    @ViewInject(R.id.imgV_tongue)
    private ImageView tongueImage; //舌象图片
    @ViewInject(R.id.tv_diagnosis_context)
    private TextView diagnosisView; //诊断内容
    @ViewInject(R.id.tv_diagnosis_solve_context)
    private TextView solveView; //治则依据
    @ViewInject(R.id.tv_note_context)
    private TextView noteView; //注意事项
    @ViewInject(R.id.tv_doctor_say_context)
    private TextView doctorSayView; //医嘱要求
    @ViewInject(R.id.tv_referral_time_context)
    private TextView referralTimeView; //复诊时间
    @ViewInject(R.id.tv_best_buy_count)
    private TextView bestBuyCountView; //买几副
    @ViewInject(R.id.tv_every_weight)
    private TextView everyWeightView; //每副含量
    @ViewInject(R.id.tv_drug_count)
    private TextView drugCountView; //中草药多少味
    @ViewInject(R.id.imgV_drugs_show)
    private ImageView drugsShowImage; //显示/隐藏中草药，向上/向下图片
    @ViewInject(R.id.rl_drugs)
    private RelativeLayout drugsLayout; //中草药根布局
    @ViewInject(R.id.tv_drugs_hide)
    private TextView drugsHideView; //收起按钮
    @ViewInject(R.id.tv_discount_context)
    private TextView discountView; //折扣
    @ViewInject(R.id.tv_discount_part)
    private TextView discountPartView; //折扣部分，复诊时隐藏
    @ViewInject(R.id.tv_tobuy)
    private TextView toBuyView; //去购买
    @ViewInject(R.id.gv_drug_list)
    private GridView drugListView; //中药列表

    /**
     * Replaced with a new adapter each time setupDrugList runs, so it always matches the last drug
     * list shown.
     */
    private DrugGridAdapter drugAdapter;

    /**
     * Created in initData and null before that, which is why goToSubmitOrder, showDrugSummary and
     * showSolution check it first.
     */
    SolutionPresenter presenter;
    /**
     * Stays 0 when the intent has no solution_id extra, and then initData requests no load.
     */
    private int solutionId; //调理方案的ID

    @Override
    protected int getLayoutId() {
        return R.layout.activity_solution_detail;
    }

    @Override
    protected void initView() {
        this.solutionId = getIntent().getIntExtra("solution_id", 0);
        tongueImage.setVisibility(View.GONE);
        titleView.setText("调理方案");
        backIcon.setOnClickListener(this);
        toBuyView.setOnClickListener(this);
        // TextUtils.equals returns false for a missing extra, so any caller other than the plan
        // list gets the generic "返回" label.
        if (TextUtils.equals("ThisPageComeFromSolutionList", getIntent().getStringExtra("activity_page_come_from"))) {
            backIcon.setText("我的病案");
        } else {
            backIcon.setText("返回");
        }
        drugsHideView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        drugsHideView.setOnClickListener(this);
        drugsShowImage.setOnClickListener(this);
        // Starts collapsed, so the arrow begins pointing down and the grid stays hidden until the
        // user opens it.
        hideDrugs();
    }

    @Override
    protected void initData() {
        presenter = new SolutionPresenter(this);
        // An id of 0 or less skips the load, so showSolution is never called and the page keeps
        // its layout defaults.
        if (this.solutionId > 0) {
            presenter.loadSolution(this, this.solutionId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgV_drugs_show:        //隐藏显示中草药
                toggleDrugs();
                break;
            case R.id.tv_drugs_hide:        //隐藏显示中草药
                hideDrugs();
                break;
            case R.id.tv_tobuy:        //提交订单
                goToSubmitOrder();
                break;
            case R.id.tv_back_icon:        //标题栏返回键
                finish();
                break;
        }
    }

    private void goToSubmitOrder() {
        // Order info only exists after the presenter has loaded the plan; before that, or if no
        // order info came back, the user only gets a toast.
        if (presenter != null && presenter.getOrderInfo() != null) {
            Intent intent = new Intent(this, SubmitOrderActivity.class);
            intent.putExtra("key_SubmitOrderShowInfo", presenter.getOrderInfo());
            startActivity(intent);
        } else {
            ToastUtils.showToast(this, R.string.date_erro);
        }
    }

    /**
     * 向GridView填充数据
     */
    private void setupDrugList(List<Drugs> drugs) {
        if (drugListView != null) {
            drugAdapter = new DrugGridAdapter(this, drugListView, drugs);
            // Two drugs per row.
            drugListView.setNumColumns(2);//每行显示2列
            drugListView.setAdapter(drugAdapter);
        }
    }

    /**
     * 显示药品摘要，药品种类个数，该调理方案总剂量
     *
     * @param drugs 药品清单
     */
    private void showDrugSummary(List<Drugs> drugs) {
        if (drugs != null) {
            // The drug count is simply the list size, for example 5 entries show "共 5 味药".
            setDrugCount(drugs.size());
            // The per-dose weight comes from the order info, not the plan, so without order info
            // that label keeps its layout text.
            if (presenter != null && presenter.getOrderInfo() != null) {
                setEveryWeight(presenter.getOrderInfo().everyDrugWeight);
            }
        }
    }

    /**
     * 填写调理方案创建日期
     */
    private void setCreateDate(String text) {
        if (yearMonthView != null && !TextUtils.isEmpty(text)) {
            // convert is called twice; when it returns null the raw date text is shown as it is.
            if (StringUtils.convert(text) != null) {
                yearMonthView.setText(StringUtils.convert(text));
            } else {
                yearMonthView.setText(text);
            }
        }
    }

    /**
     * 填写星期
     */
    private void setWeekday(String text) {
        if (yearWeekView != null && !TextUtils.isEmpty(text)) {
            yearWeekView.setText(text);
        }
    }

    /**
     * 填写时间
     */
    private void setTime(String text) {
        if (timeView != null && !TextUtils.isEmpty(text)) {
            timeView.setText(text);
        }
    }

    /**
     * 填写诊断
     */
    private void setDiagnosis(String text) {
        if (diagnosisView != null && !TextUtils.isEmpty(text)) {
            diagnosisView.setText(text);
        }
    }

    /**
     * 填写治则依据
     */
    private void setSolveText(String text) {
        if (solveView != null && !TextUtils.isEmpty(text)) {
            solveView.setText(text);
        }
    }

    /**
     * 填写注意事项
     */
    private void setNoteText(String text) {
        if (noteView != null && !TextUtils.isEmpty(text)) {
            noteView.setText(text);
        }
    }

    /**
     * 填写医嘱要求
     */
    private void setDoctorSay(String text) {
        if (doctorSayView != null && !TextUtils.isEmpty(text)) {
            doctorSayView.setText(text);
        }
    }

    /**
     * 填写复诊时间
     */
    private void setReferralTime(String text) {
        if (referralTimeView != null && !TextUtils.isEmpty(text)) {
            referralTimeView.setText(text);
        }
    }

    /**
     * 填写折扣
     */
    private void setDiscount(int discount) {
        UserInfo userInfo = IDRApplication.getInstance().getUserInfo();
        boolean isFollowUp = false;
        // A revisit is customer follow-up state 2; a null user info, data or customer counts as
        // not a revisit.
        if (userInfo != null && userInfo.getData() != null
                && userInfo.getData().getCustomer() != null && userInfo.getData().getCustomer().getFollowUpState() == 2) {
            isFollowUp = true;
        }

        if (discountView != null) {
            // On a revisit both the label and the value are hidden rather than showing a discount.
            if (isFollowUp) {
                if (discountPartView != null) {
                    discountPartView.setVisibility(View.GONE);
                }
                discountView.setVisibility(View.GONE);
            } else {
                // Only 0 to 9 count as a discount, for example 8 shows "8折"; 10 or any negative
                // value shows "无折扣".
                if (discount >= 0 && discount < 10) {
                    discountView.setText(discount + "折");
                } else {
                    discountView.setText("无折扣");
                }
            }
        }
    }

    /**
     * 填写买几副
     */
    private void setBuyCount(int count) {
        if (bestBuyCountView != null) {
            String content = "医生推荐购买 " + count + " 副";
            // For count 3 the text is "医生推荐购买 3 副": "买 " is found at 5, so index1 is 6 (the
            // space), and " 副" is at 8, so the span [6, 8) covers " 3". The spans enlarge, colour
            // and bold only the number and its leading space.
            int index1 = content.indexOf("买 ") + 1;
            int index2 = content.indexOf(" 副");

            SpannableString msp = new SpannableString(content);
            //设置字体大小
            msp.setSpan(new AbsoluteSizeSpan(32), index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //设置字体前景色
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.follow_up_important_btn)), index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //设置字体和样式（粗体、斜体、普通）
            msp.setSpan(new StyleSpan(Typeface.BOLD), index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            bestBuyCountView.setText(msp);
        }
    }

    /**
     * 填写每副含量
     */
    private void setEveryWeight(double weight) {
        if (everyWeightView != null) {
            String content = "单幅总计 " + weight + " 克";
            // For weight 10.0 the text is "单幅总计 10.0 克". index1 is 4 (the space after 计) and
            // index2 is 9, so " 10.0" is styled; the double keeps its ".0" when concatenated.
            int index1 = content.indexOf("计 ") + 1;
            int index2 = content.indexOf(" 克");

            SpannableString msp = new SpannableString(content);
            //设置字体大小
            msp.setSpan(new AbsoluteSizeSpan(32), index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //设置字体前景色
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.follow_up_important_btn)), index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //设置字体和样式（粗体、斜体、普通）
            msp.setSpan(new StyleSpan(Typeface.BOLD), index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            everyWeightView.setText(msp);
        }
    }

    /**
     * 填写共几味药
     */
    private void setDrugCount(int count) {
        if (drugCountView != null) {
            String content = "共 " + count + " 味药";
            // For count 5 the text is "共 5 味药". index1 is 1 and index2 is 3, so " 5" is styled.
            int index1 = content.indexOf("共 ") + 1;
            int index2 = content.indexOf(" 味药");

            SpannableString msp = new SpannableString(content);
            //设置字体大小
            msp.setSpan(new AbsoluteSizeSpan(32), index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //设置字体前景色
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.follow_up_important_btn)), index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //设置字体和样式（粗体、斜体、普通）
            msp.setSpan(new StyleSpan(Typeface.BOLD), index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            drugCountView.setText(msp);
        }
    }

    /**
     * 收起中药
     */
    private void hideDrugs() {
        // The arrow image tracks the panel: it points down when the panel is collapsed and up when
        // it is open.
        drugsLayout.setVisibility(View.GONE);
        drugsShowImage.setImageResource(R.mipmap.btn_arrow_down);
    }

    /**
     * 展开中药
     */
    private void showDrugs() {
        drugsLayout.setVisibility(View.VISIBLE);
        drugsShowImage.setImageResource(R.mipmap.btn_arrow_up);
    }

    /**
     * 切换展开/收起
     */
    private void toggleDrugs() {
        // The layout's visibility is the only state kept for the panel, so hideDrugs and showDrugs
        // must stay its only writers.
        if (drugsLayout.getVisibility() == View.VISIBLE) {
            hideDrugs();
        } else {
            showDrugs();
        }
    }

    @Override
    public void showSolution() {
        if (presenter != null && presenter.getSolution() != null) {
            // The date, weekday and time labels are all derived from the plan's single creation
            // timestamp.
            setCreateDate("" + DateUtils.formatDate(presenter.getSolution().getCreateTime()));
            setWeekday("星期" + DateUtils.getWeekday(presenter.getSolution().getCreateTime()));
            setTime("" + DateUtils.formatTime(presenter.getSolution().getCreateTime()));
            setDiagnosis(presenter.getSolution().getDiagnose());
            setSolveText(presenter.getSolution().getSolutionThinking());
            setNoteText(presenter.getSolution().getAttention());
            setDoctorSay(presenter.getSolution().getEnjoin());
            // A revisit time of 0 or less means no revisit was set, so fixed text is shown instead
            // of a formatted date.
            setReferralTime(presenter.getSolution().getRevisitTime() > 0L ? DateUtils.formatRevisitTime(presenter.getSolution().getRevisitTime()) : "无复诊时间");
            setDiscount(presenter.getSolution().getRevisitDiscount());
            setBuyCount(presenter.getSolution().getDosage());
            // The same drug list drives both the count label and the grid below.
            showDrugSummary(presenter.getSolution().getDrugs());
            setupDrugList(presenter.getSolution().getDrugs());
        }
    }
}
