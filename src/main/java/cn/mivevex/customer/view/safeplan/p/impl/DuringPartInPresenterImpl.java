package cn.mivevex.customer.view.safeplan.p.impl;

import android.content.Context;
import android.text.TextUtils;

import com.pelnevel.core.util.JsonUtils;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.mode.MedicalRecordQuestionInfo;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.mode.PlanFlowInfo;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.view.safeplan.p.SafePlanPresenter;
import cn.mivevex.customer.view.safeplan.v.view.DuringPartInView;

import com.google.gson.reflect.TypeToken;

/**
 * 参与保障计划中：专属方案和反馈病历的问题从服务器取，未读消息数取本地与私人医生（会话类型 2）、
 * 私人助理（会话类型 6）的会话记录
 */
public class DuringPartInPresenterImpl implements SafePlanPresenter {

    private final Context context;
    private final DuringPartInView view;

    public DuringPartInPresenterImpl(Context context, DuringPartInView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadSolutionDetail() {
        ApiClient.getInstance().getPlanSolution(context, true, SolutionDetailInfo.class, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                view.showSolutionDetail((SolutionDetailInfo) data);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void loadMedicalRecordQuestions(int doctorId) {
        ApiClient.getInstance().getQuestions(doctorId, context, true, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                ResponseNormal<MedicalRecordQuestionInfo> response = JsonUtils.fromJson(result,
                        new TypeToken<ResponseNormal<MedicalRecordQuestionInfo>>() {
                        }.getType());
                if (response != null && response.code == 0) {
                    view.showMedicalRecordQuestions(response);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void loadDoctorUnreadCount(PlanFlowInfo.Data.PlanFlow planFlow) {
        if (planFlow != null) {
            view.showDoctorBadgeCount(unreadCount(planFlow.doctorId, 2));
        }
    }

    @Override
    public void loadAssistantUnreadCount(PlanFlowInfo.Data.PlanFlow planFlow) {
        if (planFlow != null) {
            view.showAssistantBadgeCount(unreadCount(planFlow.privateAssistantId, 6));
        }
    }

    private int unreadCount(int chatId, int chatType) {
        int customerId = PreferenceUtils.getInt(context, "customerId", 0);
        MessageRecords records = ChatCache.getInstance(context.getApplicationContext())
                .findRecord(MessageRecords.class, customerId, chatId, chatType);
        return records == null ? 0 : records.getUnReadMessageCount();
    }
}
