/*
 * Model of a case loaded together with its assistant and its added entries. data holds the ICase
 * itself, the Assistant linked to it, and a list of CaseExtendList entries. Each nested type is an
 * inner, non-static class implementing BaseEntity, so its instances belong to an enclosing
 * CaseInfo. Fields typed Object hold values the code reads as no fixed type.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class CaseInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity {
        public ICase iCase;
        public Assistant assistant;
        public List<CaseExtendList> caseExtendList;
    }

    /**
     * One entry added to a case, linked by caseId and customerId; solutionId links it to a
     * solution by id.
     */
    public class CaseExtendList implements BaseEntity{

        public int id;
        public int customerId;
        public int caseId;
        public int treatType;
        public String content;
        public long createTime;
        public long updateTime;
        /**
         * Typed Object, like isDisableUpdate, voiceDuration, voiceClickCount and takeMedicineTime,
         * so check the runtime type before using any of them.
         */
        public Object evaluateTime;
        public Object isDisableUpdate;
        public String images;
        public Object voiceDuration;
        public Object voiceClickCount;
        public boolean isDeleted;
        public long bespeakTime;
        public Object takeMedicineTime;
        public String assistantReply;
        public int solutionId;
        public String revisitDescription;
        public int revisitEvaluate;
        public String revisitVoiceUrl;
        public int revisitVoiceLength;
        public int diagnosticNum;
        public long createSolutionTime;

    }

    public class Assistant implements BaseEntity{

        public int id;
        public String name;
        public String avatar;
        public Object sex;
        public Object birthday;
        public String brief;
        public String introduction;
        public String address;
        public String phoneNumber;
        public Object onlineState;
        public long lastLoginTime;
        public Object registerTime;
        public long updateTime;
        public Object isDisable;
        public int wxAppOpenId;
        public String voiceUrl;
        public int voiceLength;

    }

    public class ICase implements BaseEntity{

        public int id;
        public int customerId;
        public String namePre;
        public String name;
        public int age;
        public Object height;
        public Object weight;
        public int doctorId;
        public int cid;
        public int sex;
        public Object work;
        public String title;
        public Object iDescription;
        public Object caseCategory;
        public Object caseAnalyse;
        public long createTime;
        public long updateTime;
        public int isHome;
        public String tag;
        public Object customer;
        public boolean isShow;
        public Object caseExtend;
        /**
         * Typed Object here, although Data already carries the entries as a typed List of
         * CaseExtendList.
         */
        public Object caseExtendList;
        public int latestCaseExtendId;
        public Object isStick;
        public int groupId;
        public Object remark;
        public String allImages;
        public int assistantId;

    }

}
