package cn.mivevex.customer.view.safeplan.p;

import android.content.Context;

import cn.mivevex.customer.view.medicalrecord.m.MedicalRecordUserEditTempInfo;
import cn.mivevex.customer.view.safeplan.m.PlanProjectListResponse;

import java.util.List;

/**
 * 申请保障计划的病历：个人资料、项目及各项目的问题、回答与提交
 */
public interface SafePlanMedicalRecordAddPresenter {

    void loadLatestCase(Context activity);

    void loadProjectList(Context context);

    boolean validateForm();

    MedicalRecordUserEditTempInfo getTempInfo();

    void setTempInfo(MedicalRecordUserEditTempInfo tempInfo);

    List<PlanProjectListResponse.Project> getProjects();

    List<PlanProjectListResponse.SalePlanMedicalQuesion> getQuestionsByProjectId(int projectId);

    void setQuestions(List<PlanProjectListResponse.SalePlanMedicalQuesion> questions);

    void setSelectedProjectId(int selectedProjectId);

    List<PlanProjectListResponse.SalePlanMedicalQuesion> selectFirstProjectItems();

    void submit(Context context);

    boolean hasAnyAnswer(List<PlanProjectListResponse.SalePlanMedicalQuesion> questions);
}
