/*
 * Callbacks that refresh the medication feedback record page and report a finished submit.
 */
package cn.mivevex.customer.view.safeplan.v.contract;

/**
 * 保障计划的用药反馈病历页
 */
public interface SafePlanMedicalRecordEditView {

    void showCaseInfo();

    void refreshRecordList();

    void onSubmitSuccess(int messageId, int caseId);
}
