/*
 * Shows one treatment plan. It reads "solution_id" from the launching Intent and asks
 * SolutionDetailMamager for the plan when the id is positive. The manager then calls
 * setSolutionView, which copies the plan's date, diagnosis, notes, revisit time, discount, dosage
 * and drug list into the injected views. A drug panel starts collapsed and toggles from an arrow
 * icon. The title-bar button opens SubmitOrderActivity with the manager's order data, or shows a
 * toast when that data is absent.
 */
package cn.mivevex.customer.view.followUp;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.core.utils.TimeUtil;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DrugAdapter;
import cn.mivevex.customer.manager.viewmanager.SolutionDetailIView;
import cn.mivevex.customer.manager.viewmanager.SolutionDetailMamager;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.order.SubmitOrderActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 查看方案类
 */
public class LookSchemeActivity extends BaseActivity implements SolutionDetailIView,View.OnClickListener {
    /**
     * 0 when the extra is missing, which skips the detail request.
     */
    private int mSolutionId;
    @ViewInject(R.id.tv_back_icon)
    private TextView mTvBack;
    @ViewInject(R.id.imgV_tongue)
    private ImageView mImgVTongue;
    @ViewInject(R.id.title)
    private TextView mTvTitle;
    @ViewInject(R.id.right_img)
    private ImageView mImgVTitleRight;
    @ViewInject(R.id.imgV_drugs_show)
    private ImageView mImgVDurugsShow;
    @ViewInject(R.id.tv_drugs_hide)
    private TextView mTvDurugsHide;
    @ViewInject(R.id.gv_drug_list)
    private GridView mGVDrug;
    @ViewInject(R.id.rl_drugs)
    private RelativeLayout mRlDurgs;

    @ViewInject(R.id.tv_date)
    private TextView mTvDate;
    @ViewInject(R.id.tv_year_month)
    private TextView mTvYearMonth;
    @ViewInject(R.id.tv_year_week)
    private TextView mTvWeek;
    @ViewInject(R.id.tv_time)
    private TextView mTvTime;

    @ViewInject(R.id.tv_diagnosis_context)
    private TextView mTvDiagnosisContext;
    @ViewInject(R.id.tv_diagnosis_solve_context)
    private TextView mTvDiagnosisSolveContext;
    @ViewInject(R.id.tv_note_context)
    private TextView mTvNoteContext;
    @ViewInject(R.id.tv_doctor_say_context)
    private TextView mTvDoctorSayContext;
    @ViewInject(R.id.tv_referral_time_context)
    private TextView mTvReferralTimeContext;
    @ViewInject(R.id.tv_discount_context)
    private TextView mTvDiscountContext;
    @ViewInject(R.id.tv_best_buy_count)
    private TextView mTvBestBuyCount;
    @ViewInject(R.id.tv_every_weight)
    private TextView mTvEveryWeight;
    @ViewInject(R.id.tv_drug_count)
    private TextView mTvDrugCount;

    /**
     * Created in initData and used by the click handler and the view callbacks, each of which
     * checks it for null first.
     */
    SolutionDetailMamager mSolutionDetailMamager;
    private DrugAdapter mDrugAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_look_scheme;
    }

    @Override
    protected void initView() {
        mSolutionId = getIntent().getIntExtra("solution_id", 0);
        mImgVTongue.setVisibility(View.GONE);
        mTvTitle.setText("查看方案");

        mTvBack.setOnClickListener(this);
        mTvBack.setText("我的病案");
        mImgVTitleRight.setBackgroundResource(R.drawable.selector_shop_btn);
        mImgVTitleRight.setOnClickListener(this);

        mTvDurugsHide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvDurugsHide.setOnClickListener(this);
        mImgVDurugsShow.setOnClickListener(this);
        // The drug panel starts collapsed, showing the down arrow.
        onDrugsHide();
    }

    @Override
    protected void initData() {
        mSolutionDetailMamager = new SolutionDetailMamager(this);
        // A non-positive id leaves every text view at its layout default.
        if (mSolutionId > 0)
            mSolutionDetailMamager.requestSolutionDetail(this, mSolutionId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgV_drugs_show:// 抽屉切换
                onDrugsViewChange();
                break;
            case R.id.tv_drugs_hide:// 抽屉收起
                onDrugsHide();
                break;
            case  R.id.tv_back_icon:// 返回
                finish();
                break;
            case R.id.right_img://购药
                onGoToSubmitOrder();
                break;
        }
    }

    private void onGoToSubmitOrder(){
        // Both the manager and its order info must exist. Before the detail arrives the info is
        // absent, so a tap only shows the error toast.
        if (mSolutionDetailMamager != null && mSolutionDetailMamager.getSubmitOrderShowInfo() != null) {
            Intent intent = new Intent(this, SubmitOrderActivity.class);
            intent.putExtra("key_SubmitOrderShowInfo", mSolutionDetailMamager.getSubmitOrderShowInfo());
            startActivity(intent);
        }else {
            ToastUtils.show(this, R.string.date_erro);
        }
    }

    /**
     * A new DrugAdapter replaces the previous one each time the detail is applied.
     */
    private void updateDrugAdapter(List<Drugs> drugss){
        if (mGVDrug != null){
            mDrugAdapter = new DrugAdapter(this, drugss);
            mGVDrug.setAdapter(mDrugAdapter);
        }
    }

    private void setViewDrugDes(List<Drugs> drugss){
        if (drugss != null){
            // The drug count comes from the list size, while the per-dose weight comes from the
            // order info and is skipped when that info is missing.
            setViewDrugCount(drugss.size());
            if (mSolutionDetailMamager != null && mSolutionDetailMamager.getSubmitOrderShowInfo() != null) {
                setViewEveryWeight(mSolutionDetailMamager.getSubmitOrderShowInfo().everyDrugWeight);
            }
        }
    }

    private void setViewDate(String date){
        // An empty string is ignored and the previous text stays; the other string setters below
        // follow the same rule.
        if (mTvDate != null && !TextUtils.isEmpty(date)){
            mTvDate.setText(date);
        }
    }

    private void setViewYearMonth(String yearMonth){
        if (mTvYearMonth != null && !TextUtils.isEmpty(yearMonth)){
            mTvYearMonth.setText(yearMonth);
        }
    }

    private void setViewWeek(String week){
        if (mTvWeek != null && !TextUtils.isEmpty(week)){
            mTvWeek.setText(week);
        }
    }

    private void setViewTimes(String times){
        if (mTvTime != null && !TextUtils.isEmpty(times)){
            mTvTime.setText(times);
        }
    }

    private void setViewDiagnosisContext(String DiagnosisContext){
        if (mTvDiagnosisContext != null && !TextUtils.isEmpty(DiagnosisContext)){
            mTvDiagnosisContext.setText(DiagnosisContext);
        }
    }

    private void setViewDiagnosisSolveContext(String DiagnosisSolveContext){
        if (mTvDiagnosisSolveContext != null && !TextUtils.isEmpty(DiagnosisSolveContext)){
            mTvDiagnosisSolveContext.setText(DiagnosisSolveContext);
        }
    }

    private void setViewNoteContext(String NoteContext){
        if (mTvNoteContext != null && !TextUtils.isEmpty(NoteContext)){
            mTvNoteContext.setText(NoteContext);
        }
    }

    private void setViewDoctorSayContext(String doctorSayContext){
        if (mTvDoctorSayContext != null && !TextUtils.isEmpty(doctorSayContext)){
            mTvDoctorSayContext.setText(doctorSayContext);
        }
    }

    private void setViewReferralTimeContext(String ReferralTimeContext){
        if (mTvReferralTimeContext != null && !TextUtils.isEmpty(ReferralTimeContext)){
            mTvReferralTimeContext.setText(ReferralTimeContext);
        }
    }

    private void setViewDiscountContext(int discountContext){
        if (mTvDiscountContext != null){
            // Values 0 to 9 show as "N折", so 8 shows "8折"; 10 or more, or a negative value, shows
            // "无折扣".
            if (discountContext >= 0 && discountContext < 10)
                mTvDiscountContext.setText(discountContext+"折");
            else
                mTvDiscountContext.setText("无折扣");
        }
    }

    private void setViewBestBuyCount(int bestBuyCount){
        if (mTvBestBuyCount != null){
            // Html.fromHtml colours only the number inside the fixed sentence; the next two
            // setters do the same.
            mTvBestBuyCount.setText(Html.fromHtml("医生推荐购买 <font color='#b55646'>" + bestBuyCount + "</font> 副"));
        }
    }

    private void setViewEveryWeight(double everyWeight){
        if (mTvEveryWeight != null){
            mTvEveryWeight.setText(Html.fromHtml("单幅总计 <font color='#b55646'>" + everyWeight + "</font> 克"));
        }
    }

    private void setViewDrugCount(int drugCount){
        if (mTvDrugCount != null){
            mTvDrugCount.setText(Html.fromHtml("(共 <font color='#b55646'>" + drugCount + "</font> 味药)"));
        }
    }

    private void onDrugsHide(){
        mRlDurgs.setVisibility(View.GONE);
        mImgVDurugsShow.setImageResource(R.mipmap.btn_arrow_down);
    }
    private void onDrugsShow(){
        mRlDurgs.setVisibility(View.VISIBLE);
        mImgVDurugsShow.setImageResource(R.mipmap.btn_arrow_up);
    }
    /**
     * Chooses by the panel's current visibility; onDrugsHide and onDrugsShow each set both the
     * panel and the arrow icon.
     */
    private void onDrugsViewChange(){
        if (mRlDurgs.getVisibility() == View.VISIBLE)
            onDrugsHide();
        else
            onDrugsShow();
    }

    @Override
    public void setConsultantMoney(double consultantMoney) {

    }

    /**
     * Runs when the manager has the plan detail. Every field is read from getSolutionDetail(), and
     * nothing changes if it is null.
     */
    @Override
    public void setSolutionView() {
        if (mSolutionDetailMamager != null && mSolutionDetailMamager.getSolutionDetail() != null) {
            setViewDate(TimeUtil.getDay(mSolutionDetailMamager.getSolutionDetail().getCreateTime()) + "");
            setViewYearMonth(TimeUtil.fullTimeYearMonth(mSolutionDetailMamager.getSolutionDetail().getCreateTime()) + "");
            // The text is "星期" followed by whatever TimeUtil.getWeek returns.
            setViewWeek("星期" + TimeUtil.getWeek(mSolutionDetailMamager.getSolutionDetail().getCreateTime()));
            setViewTimes(TimeUtil.getHours(mSolutionDetailMamager.getSolutionDetail().getCreateTime()) + "");
            setViewDiagnosisContext(mSolutionDetailMamager.getSolutionDetail().getDiagnose());
            setViewDiagnosisSolveContext(mSolutionDetailMamager.getSolutionDetail().getSolutionThinking());
            setViewNoteContext(mSolutionDetailMamager.getSolutionDetail().getAttention());
            setViewDoctorSayContext(mSolutionDetailMamager.getSolutionDetail().getEnjoin());
            // A revisit time of 0 or less shows "无复诊时间" instead of a formatted date.
            setViewReferralTimeContext(mSolutionDetailMamager.getSolutionDetail().getRevisitTime() > 0 ? TimeUtil.fullTimeYearMonthDay(mSolutionDetailMamager.getSolutionDetail().getRevisitTime()) : "无复诊时间");
            setViewDiscountContext(mSolutionDetailMamager.getSolutionDetail().getRevisitDiscount());
            setViewBestBuyCount(mSolutionDetailMamager.getSolutionDetail().getDosage());
            setViewDrugDes(mSolutionDetailMamager.getSolutionDetail().getDrugs());

            updateDrugAdapter(mSolutionDetailMamager.getSolutionDetail().getDrugs());
        }
    }

    @Override
    public void setDrugType(String drugType) {

    }
}
