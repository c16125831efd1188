package cn.mivevex.customer.view.safeplan.p.impl;

import android.content.Context;
import android.text.TextUtils;

import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.LatestCaseInfo;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.mode.SendFollowUpCaseResponse;
import cn.mivevex.customer.mode.SendQuestionsAnswerInfo;
import cn.mivevex.customer.mode.SingleInquiryInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.view.safeplan.p.SafePlanMedicalRecordEditPresenter;
import cn.mivevex.customer.view.safeplan.v.contract.SafePlanMedicalRecordEditView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SafePlanMedicalRecordEditPresenterImpl implements SafePlanMedicalRecordEditPresenter {

    private final SafePlanMedicalRecordEditView view;
    private int doctorId;
    private int privateAssistantId;
    private List<SingleInquiryInfo> questionList;
    private LatestCaseInfo.CaseInfo caseInfo;
    private String faceUrl;

    public SafePlanMedicalRecordEditPresenterImpl(SafePlanMedicalRecordEditView view) {
        this.view = view;
    }

    @Override
    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    public void setPrivateAssistantId(int privateAssistantId) {
        this.privateAssistantId = privateAssistantId;
    }

    @Override
    public void setQuestionList(List<SingleInquiryInfo> questionList) {
        this.questionList = questionList;
    }

    @Override
    public void loadCaseInfo(Context context) {
        ApiClient.getInstance().getLatestCase(context, false, LatestCaseInfo.class, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                LatestCaseInfo result = (LatestCaseInfo) data;
                if (result.getCode() != 1007 && result.getData() != null && result.getData().getCustomerCase() != null) {
                    caseInfo = result.getData().getCustomerCase();
                    view.showCaseInfo();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * 问题由打开页面时带来，没有时向医生取
     */
    @Override
    public void loadRecords(Context context) {
        if (questionList != null) {
            view.refreshRecordList();
            return;
        }
        ApiClient.getInstance().getQuestions(doctorId, context, false, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                ResponseNormal<cn.mivevex.customer.mode.MedicalRecordQuestionInfo> response = JsonUtils.fromJson(result,
                        new TypeToken<ResponseNormal<cn.mivevex.customer.mode.MedicalRecordQuestionInfo>>() {
                        }.getType());
                if (response != null && response.code == 0 && response.data != null) {
                    questionList = response.data.questions;
                    view.refreshRecordList();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public LatestCaseInfo.CaseInfo getCaseInfo() {
        return caseInfo;
    }

    @Override
    public List<SingleInquiryInfo> getRecordList() {
        return questionList;
    }

    /**
     * 每个问题一项，回答为追加的各条以 ; 连接
     */
    @Override
    public String buildAnswers(List<SingleInquiryInfo> records) {
        if (records == null) {
            return "";
        }
        boolean answered = false;
        List<SendQuestionsAnswerInfo> answers = new ArrayList<SendQuestionsAnswerInfo>();
        for (SingleInquiryInfo record : records) {
            StringBuilder content = new StringBuilder();
            if (record.appendQuestions != null) {
                for (SingleInquiryInfo.AppendQuestion appendQuestion : record.appendQuestions) {
                    if (content.length() > 0) {
                        content.append(";");
                    }
                    content.append(appendQuestion.answerContent);
                }
            }
            SendQuestionsAnswerInfo info = new SendQuestionsAnswerInfo();
            info.questionId = record.questionId;
            info.questionContent = record.questionContent;
            info.answerContent = content.toString();
            answered |= content.length() > 0;
            answers.add(info);
        }
        return answered ? JsonUtils.toJson(answers) : "";
    }

    @Override
    public void submit(Context context, String faceUrl, String drugDescribe) {
        this.faceUrl = faceUrl;
        List<String> images = new ArrayList<String>();
        images.add(faceUrl);
        ApiClient.getInstance().sendPlanCase(context, doctorId, privateAssistantId, drugDescribe, JsonUtils.toJson(images),
                buildAnswers(questionList), true, new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ResponseNormal<SendFollowUpCaseResponse> response = TextUtils.isEmpty(result) ? null
                                : JsonUtils.<ResponseNormal<SendFollowUpCaseResponse>>fromJson(result,
                                new TypeToken<ResponseNormal<SendFollowUpCaseResponse>>() {
                                }.getType());
                        if (response != null && response.code == 0 && response.data != null) {
                            ToastUtils.show(IDRApplication.getInstance().getApplication(), response.msg);
                            view.onSubmitSuccess(response.data.messageId, response.data.caseMirrorId);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    @Override
    public String getFaceUrl() {
        return faceUrl;
    }

    /**
     * 反馈病历发给私人助理
     */
    @Override
    public int getChatId() {
        return privateAssistantId;
    }
}
