/*
 * Callbacks for the plan application record page: project list loaded, and application submitted.
 */
package cn.mivevex.customer.view.safeplan.v.view;

/**
 * 申请保障计划的病历页
 */
public interface SafePlanMedicalRecordAddView {

    void onProjectListLoaded();

    /**
     * 申请已提交，authorId 为接待的会话 id
     */
    void onSubmitSuccess(int authorId);
}
