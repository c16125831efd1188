/*
 * Callbacks that hand the in-plan page its solution detail, its medical record questions and the
 * badge counts for doctor and assistant, each passed in as a separate call.
 */
package cn.mivevex.customer.view.safeplan.v.view;

import cn.mivevex.customer.mode.MedicalRecordQuestionInfo;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.mode.SolutionDetailInfo;

/**
 * 参与保障计划中的页面
 */
public interface DuringPartInView {

    void showSolutionDetail(SolutionDetailInfo object);

    void showMedicalRecordQuestions(ResponseNormal<MedicalRecordQuestionInfo> object);

    void showDoctorBadgeCount(int count);

    void showAssistantBadgeCount(int count);
}
