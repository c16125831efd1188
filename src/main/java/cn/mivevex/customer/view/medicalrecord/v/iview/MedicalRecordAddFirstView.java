/*
 * Callbacks the medical-record presenter makes into its screen: the photo and symptom options on
 * attach, prefilled symptom text, and one of two outcomes after submitting.
 */
package cn.mivevex.customer.view.medicalrecord.v.iview;

import cn.mivevex.customer.mode.BaseData;
import cn.mivevex.customer.mode.DoctorSkillInfo;

import java.util.ArrayList;

/**
 * 填写病案首页（舌照、个人资料、症状）
 */
public interface MedicalRecordAddFirstView {

    void showCaseImage(String path);

    /**
     * 病案已发给医生（复诊）
     */
    void onCaseSaved();

    void showSymptom(String value);

    /**
     * 病案已提交，等待医生接诊
     */
    void showWaitAdmissions(BaseData baseData);

    void showExpertiseAreas(ArrayList<DoctorSkillInfo.Options> skillList);
}
