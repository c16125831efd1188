package cn.mivevex.customer.view.safeplan.v.view;

/**
 * 申请保障计划时回答问题的那一页
 */
public interface MedicalRecordAddQuestionView {
}
