/*
 * Contract between the first medical-record form and its presenter. The caller hands over the
 * previous step's bundle, attaches the view, relays the user's choices and input, then calls
 * submit.
 */
package cn.mivevex.customer.view.medicalrecord.presenter;

import android.content.Context;
import android.os.Bundle;

import cn.mivevex.customer.view.medicalrecord.m.MedicalRecordUserEditTempInfo;
import cn.mivevex.customer.view.medicalrecord.v.iview.MedicalRecordAddFirstView;

/**
 * 填写病案首页的数据与提交
 */
public interface MedicalRecordAddPresenter {

    /**
     * 上一步带来的数据：医生、问题的回答、聊天对象、舌照、可选的症状
     */
    void setFollowupBundle(Bundle bundle);

    void attachView(MedicalRecordAddFirstView view);

    /**
     * Marks the symptom option at that position as checked or not.
     */
    void setSkillSelected(int position, boolean selected);

    /**
     * 选中的症状（名称以 ; 连接），没有选时为空串
     */
    String getImagePath();

    void submitSymptom(String symptom);

    void setTongueImage(String path);

    MedicalRecordUserEditTempInfo getEditUserInfo();

    void setEditUserInfo(MedicalRecordUserEditTempInfo info);

    void submit(Context context);
}
