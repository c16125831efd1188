package cn.mivevex.customer.view.safeplan.p;

/**
 * 申请保障计划时回答问题的那一页（问题由列表适配器显示和记录）
 */
public interface MedicalRecordAddQuestionPresenter {
}
