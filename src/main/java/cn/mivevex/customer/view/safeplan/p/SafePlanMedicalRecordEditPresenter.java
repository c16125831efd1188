package cn.mivevex.customer.view.safeplan.p;

import android.content.Context;

import cn.mivevex.customer.mode.LatestCaseInfo;
import cn.mivevex.customer.mode.SingleInquiryInfo;

import java.util.List;

/**
 * 保障计划的用药反馈病历：个人资料取最近一次病例，问题由医生给，回答与舌照、用药情况一起发给私人助理
 */
public interface SafePlanMedicalRecordEditPresenter {

    void setDoctorId(int doctorId);

    void setPrivateAssistantId(int privateAssistantId);

    void setQuestionList(List<SingleInquiryInfo> questionList);

    void loadCaseInfo(Context context);

    void loadRecords(Context context);

    LatestCaseInfo.CaseInfo getCaseInfo();

    List<SingleInquiryInfo> getRecordList();

    /**
     * 各问题的回答转成 json，没有任何回答时为空串
     */
    String buildAnswers(List<SingleInquiryInfo> records);

    void submit(Context context, String faceUrl, String drugDescribe);

    String getFaceUrl();

    int getChatId();
}
