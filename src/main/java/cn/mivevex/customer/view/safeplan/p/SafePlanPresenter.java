package cn.mivevex.customer.view.safeplan.p;

import cn.mivevex.customer.mode.PlanFlowInfo;

/**
 * 参与保障计划中的页面：专属方案、反馈病历的问题、私人医生和私人助理的未读消息数
 */
public interface SafePlanPresenter {

    void loadSolutionDetail();

    void loadMedicalRecordQuestions(int doctorId);

    void loadDoctorUnreadCount(PlanFlowInfo.Data.PlanFlow planFlow);

    void loadAssistantUnreadCount(PlanFlowInfo.Data.PlanFlow planFlow);
}
