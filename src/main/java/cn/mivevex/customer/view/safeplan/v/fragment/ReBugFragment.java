package cn.mivevex.customer.view.safeplan.v.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevel.core.util.DateUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.fragment.BaseFragment;
import cn.mivevex.customer.mode.PlanFlowInfo;
import cn.mivevex.customer.view.pay.v.PaySafePlanActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ReBugFragment extends BaseFragment {
    @ViewInject(R.id.name_tv) private TextView nameTv;
    @ViewInject(R.id.state_tv) private TextView stateTv;
    @ViewInject(R.id.part_in_day_tv) private TextView partInDayTv;
    @ViewInject(R.id.times_of_part_in_tv) private TextView timesOfPartInTv;
    @ViewInject(R.id.hint_content_tv) private TextView hintContentTv;

    private PlanFlowInfo.Data.PlanFlow planFlow;

    public static ReBugFragment newInstance(PlanFlowInfo object) {
        Bundle args = new Bundle();
        args.putSerializable("plan_flow_info", object);
        ReBugFragment fragment = new ReBugFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void updatePlanInfo(PlanFlowInfo object) {
        if (object != null && object.data != null && object.data.planFlow != null) {
            planFlow = object.data.planFlow;
            refreshView();
        }
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_rebug, null);
    }

    @Override
    protected void initData() {
        PlanFlowInfo planFlowInfo = (PlanFlowInfo) getArguments().getSerializable("plan_flow_info");
        if (planFlowInfo != null && planFlowInfo.data != null && planFlowInfo.data.planFlow != null) {
            planFlow = planFlowInfo.data.planFlow;
            refreshView();
        }
    }

    public void refreshView() {
        if (IDRApplication.getInstance().getUserInfo() != null) {
            String name = IDRApplication.getInstance().getUserInfo().getData().getCustomer().getName();
            nameTv.setText(name);
        }
        stateTv.setText("");
        partInDayTv.setText("已经参与保障计划");
        SpannableString spannableString = new SpannableString("" + DateUtils.daysSince(planFlow.joinAuditTime));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        partInDayTv.append(spannableString);
        partInDayTv.append("");
        timesOfPartInTv.setText(
                new StringBuffer("").append(String.valueOf(planFlow.joinPlanCnt)).append(""));

        String rePayExpiredDays = planFlow.rePayExpiredDays + "";
        hintContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hintContentTv.setText("您的保障计划已结束，\n请尽快复购~\n若");
        SpannableString string = new SpannableString(rePayExpiredDays);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.follow_up_important_btn)), 0, string.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        hintContentTv.append(string);
        SpannableString string2 = new SpannableString("，\n则会关闭您的保障计划。");
        hintContentTv.append(string2);
    }

    @OnClick({R.id.goto_reBug})
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.goto_reBug :
                Intent intent = new Intent(getContext(), PaySafePlanActivity.class);
                intent.putExtra("planApplicationId", planFlow.applicationId);
                intent.putExtra("IS_SHOPPING_COMPLEX", true);
                startActivity(intent);
                break;
        }
    }
}
