package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;

/**
 * Message body that refers to a case by id and name.
 */
public class CaseMessageJson implements BaseEntity {

    public int caseId;
    public String name;
    public Long birthday;
    public int sex;
    public int height;
    public int weight;
    public String caseImageList;
    public String describe;

    public CaseMessageJson(int caseId, String name) {
        this.caseId = caseId;
        this.name = name;
    }

    /**
     * The case as the older screens send it: the patient's figures, the images (a JSON list) and
     * the description, under the case's id.
     */
    public CaseMessageJson(int caseId, Long birthday, int sex, int height, int weight, String caseImageList,
                           String describe) {
        this.caseId = caseId;
        this.birthday = birthday;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.caseImageList = caseImageList;
        this.describe = describe;
    }
}
