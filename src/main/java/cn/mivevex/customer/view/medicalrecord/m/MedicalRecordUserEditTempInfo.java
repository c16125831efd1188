/*
 * Holds a patient's editable profile values (name, sex code, birthday, work, height and weight) as
 * public fields, and its toString renders every field in one string.
 */
package cn.mivevex.customer.view.medicalrecord.m;

import cn.mivevex.customer.mode.BaseEntity;

/**
 * 病例编辑用户信息类
 */
public class MedicalRecordUserEditTempInfo implements BaseEntity {
    public String patientName;
    public int patientSex = 1; // 1.男， 2.女
    public long patientBirthday;
    public String patientwork;
    public int patientHeight;
    public int patientWeight;

    /**
     * Text values are wrapped in single quotes, while numbers, including the birthday long, are
     * printed raw.
     */
    @Override
    public String toString() {
        return "MedicalRecordUserEditTempInfo{" +
                "patientName='" + patientName + '\'' +
                ", patientSex=" + patientSex +
                ", patientBirthday=" + patientBirthday +
                ", patientwork='" + patientwork + '\'' +
                ", patientHeight=" + patientHeight +
                ", patientWeight=" + patientWeight +
                '}';
    }
}
