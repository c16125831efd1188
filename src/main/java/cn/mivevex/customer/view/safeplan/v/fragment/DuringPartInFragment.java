package cn.mivevex.customer.view.safeplan.v.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.util.DateUtils;
import com.pelnevel.core.utils.ActivityUtils;
import cn.mivevex.core.utils.LogUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.dialog.HintDialog;
import cn.mivevex.customer.dialog.SafePlanMoreDialog;
import cn.mivevex.customer.eventbus.PaySafePlanOrderFinishEvent;
import cn.mivevex.customer.fragment.BaseFragment;
import cn.mivevex.customer.util.ChatLauncher;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.mode.MedicalRecordQuestionInfo;
import cn.mivevex.customer.mode.PlanFlowInfo;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.common.v.LogisticsDetailActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;
import cn.mivevex.customer.view.safeplan.p.SafePlanPresenter;
import cn.mivevex.customer.view.safeplan.p.impl.DuringPartInPresenterImpl;
import cn.mivevex.customer.view.safeplan.v.SafePlanMedicalRecordEditActivity;
import cn.mivevex.customer.view.safeplan.v.SafePlanRefundActivity;
import cn.mivevex.customer.view.safeplan.v.SolutionDetailSafePlanActivity;
import cn.mivevex.customer.view.safeplan.v.SolutionEmptyDetailSafePlanActivity;
import cn.mivevex.customer.view.safeplan.v.view.DuringPartInView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DuringPartInFragment extends BaseFragment implements DuringPartInView {
    @ViewInject(R.id.name_tv) private TextView nameTv;
    @ViewInject(R.id.state_tv) private TextView stateTv;
    @ViewInject(R.id.part_in_day_tv) private TextView partInDayTv;
    @ViewInject(R.id.times_of_part_in_tv) private TextView timesOfPartInTv;
    @ViewInject(R.id.badge_doc_tv) private TextView badgeDocTv;
    @ViewInject(R.id.badge_assistant_tv) private TextView badgeAssistantTv;
    @ViewInject(R.id.day_of_take_drug) private TextView dayOfTakeDrugTv;
    @ViewInject(R.id.assistant_hint_tv) private TextView assistantHintTv;
    @ViewInject(R.id.logistics_info_layout) private View logisticsInfoLayout;
    @ViewInject(R.id.logistics_tv) private TextView logisticsTv;
    @ViewInject(R.id.slogan_iv) private View sloganIv;
    @ViewInject(R.id.take_drug_days_layout) private View takeDrugDaysLayout;

    private PlanFlowInfo.Data.PlanFlow planFlow;
    private PaySafePlanOrderFinishEvent paySuccessEvent;

    private SafePlanMoreDialog safePlanMoreDialog;
    private SafePlanPresenter presenter;
    private ChatReceiver chatReceiver;

    public static DuringPartInFragment newInstance(PlanFlowInfo object, PaySafePlanOrderFinishEvent paySuccessEvent) {
        Bundle args = new Bundle();
        args.putSerializable("plan_flow_info", object);
        args.putSerializable("safe_plan_pay_success", paySuccessEvent);
        DuringPartInFragment fragment = new DuringPartInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void updatePlanInfo(PlanFlowInfo object, PaySafePlanOrderFinishEvent paySuccessEvent) {
        if (object != null && object.data != null && object.data.planFlow != null) {
            this.paySuccessEvent = paySuccessEvent;
            planFlow = object.data.planFlow;
            refreshView();
        }
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_during_part_in, null);
    }

    @OnClick({R.id.item_private_doctor, R.id.item_private_assistant, R.id.item_exclusive_plan,
            R.id.item_more, R.id.fill_feedback_tv})
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.item_private_doctor ://私人医生
                chatWithDoctor();
                break;
            case R.id.item_private_assistant ://私人助理
                chatWithAssistant();
                break;
            case R.id.item_exclusive_plan ://专属方案
                openExclusivePlan();
                break;
            case R.id.item_more ://更多
                showMoreDialog();
                break;
            case R.id.fill_feedback_tv ://填写反馈
                openFillFeedback();
                break;
        }
    }

    private void openExclusivePlan() {
        if (planFlow != null) {
            presenter.loadSolutionDetail();
        }
    }

    @Override
    public void showSolutionDetail(SolutionDetailInfo object) {
        if (object != null && object.getData() != null && object.getData().getSolution() != null) {
            Intent intent = new Intent(getActivity(), SolutionDetailSafePlanActivity.class);
            intent.putExtra("solution_data", object.getData());
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), SolutionEmptyDetailSafePlanActivity.class));
        }
    }

    private void openFillFeedback() {
        try {
            int doctorId = IDRApplication.getInstance().getUserInfo().getData().getCustomer().planInfo.planDoctorId;
            if (doctorId != 0) {
                presenter.loadMedicalRecordQuestions(doctorId);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMedicalRecordQuestions(ResponseNormal<MedicalRecordQuestionInfo> object) {
        if (planFlow != null) {
            MedicalRecordQuestionInfo data = object.data;
            Intent intent = new Intent(getContext(), SafePlanMedicalRecordEditActivity.class);
            LogUtils.log("", "doctorId : " + planFlow.doctorId);
            intent.putExtra("doctorId", planFlow.doctorId);
            intent.putExtra("privateAssistant_id", planFlow.privateAssistantId);
            intent.putExtra("privateAssistant_portrait", planFlow.privateAssistantAvatar);
            intent.putExtra("privateAssistant_name", planFlow.privateAssistantName);
            if (data != null) {
                intent.putParcelableArrayListExtra("key_question_lists", data.questions);
            }
            startActivity(intent);
        }
    }

    private void chatWithDoctor() {
        int doctorId = getDoctorId();
        if (doctorId == 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "", null);
            confirmDialog.setSingleButton();
            confirmDialog.show();
        } else {
            ChatLauncher.startChat(getActivity(), PreferenceUtils.getInt(getActivity(), "customerId", 0), doctorId,
                    2, 1, CustomerChatActivity.class, ChatCache.getInstance(IDRApplication.getInstance().getApplication()));
        }
    }

    private void chatWithAssistant() {
        int assistantId = getAssistantId();
        if (assistantId != 0) {
            ChatLauncher.startChat(getActivity(), PreferenceUtils.getInt(getActivity(), "customerId", 0), assistantId,
                    6, 7, CustomerChatActivity.class, ChatCache.getInstance(IDRApplication.getInstance().getApplication()));
        }
    }

    private void showMoreDialog() {
        if (safePlanMoreDialog == null) {
            safePlanMoreDialog = new SafePlanMoreDialog();
            safePlanMoreDialog.setListener(new SafePlanMoreDialog.SafePlanListener() {
                @Override
                public void onKnowSafePlan() {
                    ActivityUtils.startActivity(getActivity(), WebViewActivity.class, "address",
                            "http://www.vendor.example/html/plan/joinPlan.html", "title", "了解保障详情");
                }

                @Override
                public void onLogisticsInfo() {
                    if (planFlow != null && planFlow.drugRecordId != 0) {
                        LogisticsDetailActivity.start(getContext(), planFlow.drugRecordId);
                    } else {
                        ToastUtils.show(IDRApplication.getInstance().getApplication(), "暂无物流信息");
                    }
                }

                @Override
                public void onRefundNotice() {
                    if (planFlow != null) {
                        Intent intent = SafePlanRefundActivity.newIntent(getContext(), planFlow.orderId, planFlow.refundState);
                        startActivityForResult(intent, 2100);
                    }
                }
            });
        }
        if (!safePlanMoreDialog.isShowing()) {
            safePlanMoreDialog.show(getFragmentManager(), SafePlanMoreDialog.class.getSimpleName());
        }
    }

    @Override
    protected void initData() {
        presenter = new DuringPartInPresenterImpl(getContext(), this);

        PlanFlowInfo planFlowInfo = (PlanFlowInfo) getArguments().getSerializable("plan_flow_info");
        paySuccessEvent = (PaySafePlanOrderFinishEvent) getArguments().getSerializable("safe_plan_pay_success");
        if (planFlowInfo != null && planFlowInfo.data != null && planFlowInfo.data.planFlow != null) {
            planFlow = planFlowInfo.data.planFlow;
            refreshView();
        }
    }

    private void refreshView() {
        showPaySuccessHint();

        if (IDRApplication.getInstance().getUserInfo() != null) {
            String name = IDRApplication.getInstance().getUserInfo().getData().getCustomer().getName();
            nameTv.setText(name);
        }

        switch(planFlow.planState) {
            case 6:
                stateTv.setText("");
                break;
            case 7:
                stateTv.setText("");
                break;
        }

        int i = 0;
        if (planFlow.payTime > 0L) {
            i = DateUtils.daysSince(planFlow.payTime);
        }
        partInDayTv.setText("当次保障计划已进行 ");
        SpannableString spannableString = new SpannableString("" + i);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        partInDayTv.append(spannableString);
        partInDayTv.append("");
        timesOfPartInTv.setText(
                new StringBuffer("").append(String.valueOf(planFlow.joinPlanCnt)).append(""));

        // In state 7, the take-drug days are shown only when the 3-day check on the last time passes
        if (planFlow.planState == 7) {
            if (planFlow.lastCaseTime > 0L) {
                boolean aBoolean = false;
                if (planFlow.lastCaseTime > 0L) {
                    aBoolean = DateUtils.checkDays(3, planFlow.lastCaseTime);
                }

                if (aBoolean) {
                    showTakeDrugDays(true);

                } else {
                    showTakeDrugDays(false);
                }
            } else {
                boolean aBoolean = false;
                if (planFlow.takeDrugTime > 0L) {
                    aBoolean = DateUtils.checkDays(3, planFlow.takeDrugTime);
                }

                if (aBoolean) {

                    showTakeDrugDays(true);
                } else {
                    showTakeDrugDays(false);
                }
            }
        } else {
            showTakeDrugDays(false);
        }

        assistantHintTv.setText(TextUtils.isEmpty(planFlow.attention) ?
                "在问诊中详细的说明身体情况，有助于医师更好的对症下药哟~" : planFlow.attention);

        if (planFlow.planState == 7) {
            logisticsInfoLayout.setVisibility(View.GONE);
        } else {
            if (planFlow.latestLogisticsInfo != null) {
                String trackingContent = planFlow.latestLogisticsInfo.trackingContent;
                if (TextUtils.isEmpty(trackingContent)) {
                    trackingContent = "您还没有物流信息哟~";
                }
                logisticsTv.setText(trackingContent);
            } else {
                logisticsTv.setText("您还没有物流信息哟~");
            }
            logisticsInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showTakeDrugDays(boolean isTakingDrug) {
        if (isTakingDrug) {
            sloganIv.setVisibility(View.GONE);
            takeDrugDaysLayout.setVisibility(View.VISIBLE);

            int takeDurationDays = 0;
            if (planFlow.takeDrugTime > 0L) {
                takeDurationDays = DateUtils.daysSince(planFlow.takeDrugTime);
            }
            dayOfTakeDrugTv.setText(new StringBuffer("")
                    .append(String.valueOf(takeDurationDays)).append("天了，快和陪护反馈下用药情况吧"));
        } else {
            sloganIv.setVisibility(View.VISIBLE);
            takeDrugDaysLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2100 && resultCode == Activity.RESULT_OK
                && data != null) {
            int refundState = data.getIntExtra("refund_state", -1);
            if (refundState != -1) {
                planFlow.refundState = refundState;
            }
        }
    }

    private void showPaySuccessHint() {
        if (paySuccessEvent != null && paySuccessEvent.isPaySuccess) {
            String title = paySuccessEvent.isShoppingComplex ? "" : "您已成功支付";
            String content = paySuccessEvent.isShoppingComplex ? "" : "我们正在为您匹配最优质的中医，\n请耐心等待";
            HintDialog hintDialog = new HintDialog.Builder(getContext(), R.layout.dialog_safe_plan_pay_success_hint).
                    setTitle(title).setContent(content).build();
            hintDialog.getContentView().setGravity(Gravity.CENTER);
            hintDialog.show();
            hintDialog.dismissDelayed(3 * 1000);
            paySuccessEvent = null;
        }
    }

    @Override
    public void showDoctorBadgeCount(int count) {
        if (count > 0) {
            badgeDocTv.setVisibility(View.VISIBLE);
            badgeDocTv.setText("" + count);
        } else {
            badgeDocTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAssistantBadgeCount(int count) {
        if (count > 0) {
            badgeAssistantTv.setVisibility(View.VISIBLE);
            badgeAssistantTv.setText("" + count);
        } else {
            badgeAssistantTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        chatReceiver = new ChatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.mivevex.customer.ACTION_CHAT");
        getActivity().registerReceiver(chatReceiver, intentFilter);

        if (IDRApplication.getInstance().isLogin()) {
            presenter.loadDoctorUnreadCount(planFlow);
            presenter.loadAssistantUnreadCount(planFlow);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(chatReceiver);
    }

    private int getDoctorId() {
        int doctorId = 0;
        try {
            doctorId = IDRApplication.getInstance().getUserInfo().getData().getCustomer().planInfo.planDoctorId;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return doctorId;
    }

    private int getAssistantId() {
        int assistantId = 0;
        try {
            assistantId = IDRApplication.getInstance().getUserInfo().getData().getCustomer().planInfo.privateAssistantId;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return assistantId;
    }

    class ChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.mivevex.customer.ACTION_CHAT")) {
                int chatId = intent.getIntExtra("chatId", -1);
                int chatType = intent.getIntExtra("chatType", -1);

                if (planFlow != null && IDRApplication.getInstance().getUserInfo().getData().getCustomer().planInfo != null) {
                    if (chatType == 2 &&
                            chatId == IDRApplication.getInstance().getUserInfo().getData().getCustomer().planInfo.planDoctorId) {
                        presenter.loadDoctorUnreadCount(planFlow);
                    } else if (chatType == 6 &&
                            chatId == IDRApplication.getInstance().getUserInfo().getData().getCustomer().planInfo.privateAssistantId) {
                        presenter.loadAssistantUnreadCount(planFlow);
                    }
                }
            }
        }
    }
}
