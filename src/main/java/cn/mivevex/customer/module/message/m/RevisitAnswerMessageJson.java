/*
 * Message body that names a case follow-up by three ids: its group, its case, and the
 * CaseExtendList entry.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;

public class RevisitAnswerMessageJson implements BaseEntity{
    public int groupId;
    public int caseId;
    public int caseExtendId;

    public RevisitAnswerMessageJson(int groupId,int caseId,int caseExtendId){
        this.groupId = groupId;
        this.caseId = caseId;
        this.caseExtendId = caseExtendId;
    }
}
