package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;

/**
 * Message body that refers to a case by id and name.
 */
public class CaseMessageJson implements BaseEntity {

    public int caseId;
    public String name;

    public CaseMessageJson(int caseId, String name) {
        this.caseId = caseId;
        this.name = name;
    }
}
