/*
 * Holds a recommended-case list answer as plain fields: data wraps caseList, and each
 * RecommendCase carries its own texts, creation time, reply count and a DoctorInfo.Doctor. Nothing
 * here assigns a field, so every value is whatever was written into the object from outside, and
 * an absent one stays at the Java default: 0 for numbers, null for the list, the strings and the
 * doctor.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import cn.mivevex.customer.module.auth.m.DoctorInfo;

import java.util.List;

/**
 * Recommended (good) cases, each with its doctor: data.caseList.
 */
public class RecommendCaseListInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Data and RecommendCase are inner, not static, classes, so each instance holds a reference to
     * an enclosing RecommendCaseListInfo and cannot be created without one.
     */
    public class Data implements BaseEntity {
        private List<RecommendCase> caseList;

        public List<RecommendCase> getCaseList() {
            return caseList;
        }
    }

    public class RecommendCase implements BaseEntity {
        private int id;
        private String tags;
        private long createTime;
        private String describe;
        private String diagnose;
        private int replyCnt;
        private DoctorInfo.Doctor doctor;

        public int getId() {
            return id;
        }

        public String getTags() {
            return tags;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDescribe() {
            return describe;
        }

        public String getDiagnose() {
            return diagnose;
        }

        public int getReplyCnt() {
            return replyCnt;
        }

        public DoctorInfo.Doctor getDoctor() {
            return doctor;
        }
    }
}
