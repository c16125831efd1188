/*
 * Holds one doctor's solution answer. data can carry it under two keys, solutionDetail or
 * solution, both typed Solution, along with plan-only health advice and origin fields. A Solution
 * gives diagnosis texts, follow-up times, a discount, two drug lists and comments; Drug gives
 * name, amount and unit, and HealthAdviceInfo groups advice texts with a DieteticRegulation of
 * good and bad items. Callers must check both keys, since either may be null.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import cn.mivevex.customer.module.message.m.CommentInfo;

import java.util.List;

/**
 * A doctor's solution (prescription and advice), as data.solutionDetail or data.solution.
 */
public class SolutionDetailInfo extends BaseMode {

    /**
     * data is public and also has a getter, so it can be read or replaced directly.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        /**
         * solutionDetail is public with no getter, while solution is private behind getSolution();
         * a reader that only calls getSolution() misses a Solution filled under solutionDetail.
         */
        public Solution solutionDetail;
        private Solution solution;

        public Solution getSolution() {
            return solution;
        }

        /**
         * 保障计划的方案才有：健康建议、从哪里看到的方案（8 去复购，9 参与保障计划）和计划申请id
         */
        public HealthAdviceInfo healthAdvice;
        /**
         * An answer without these keys leaves both at 0, which matches neither origin value in the
         * note above.
         */
        public int fromType;
        public int planApplicationId;
    }

    public class Solution implements BaseEntity {
        private int id;
        private int doctorId;
        private int serviceMirrorId;
        private long createTime;
        private long nextConsultationTime;
        private String diagnose;
        private String solutionThinking;
        private String enjoin;
        private String attention;
        private long revisitTime;
        private int revisitDiscount;
        private int dosage;
        private int treatTime;
        private String recommendDrugType;
        private String recommendDrugName;
        private String supportDrugType;
        /**
         * consultantMoney and diseaseReason are public with no getters, unlike the other fields,
         * so they are read as fields.
         */
        public double consultantMoney;
        /**
         * 诊断原因（保障计划的方案）
         */
        public String diseaseReason;
        /**
         * drugList holds Drug entries and drugs holds Drugs entries; they are separate lists, and
         * either is null when absent.
         */
        private List<Drug> drugList;
        private List<Drugs> drugs;
        private List<CommentInfo.Comment> comments;

        public int getId() {
            return id;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public int getServiceMirrorId() {
            return serviceMirrorId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getNextConsultationTime() {
            return nextConsultationTime;
        }

        public String getDiagnose() {
            return diagnose;
        }

        public String getSolutionThinking() {
            return solutionThinking;
        }

        public String getEnjoin() {
            return enjoin;
        }

        public String getAttention() {
            return attention;
        }

        public long getRevisitTime() {
            return revisitTime;
        }

        public int getRevisitDiscount() {
            return revisitDiscount;
        }

        public int getDosage() {
            return dosage;
        }

        public int getTreatTime() {
            return treatTime;
        }

        public String getRecommendDrugType() {
            return recommendDrugType;
        }

        public String getRecommendDrugName() {
            return recommendDrugName;
        }

        public String getSupportDrugType() {
            return supportDrugType;
        }

        public List<Drug> getDrugList() {
            return drugList;
        }

        public List<Drugs> getDrugs() {
            return drugs;
        }

        public List<CommentInfo.Comment> getComments() {
            return comments;
        }
    }

    public class Drug implements BaseEntity {
        private String name;
        /**
         * amount is a double paired with a unit string, for example 12.5 with unit g, so display
         * needs both.
         */
        private double amount;
        private String unit;

        public String getName() {
            return name;
        }

        public double getAmount() {
            return amount;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * HealthAdviceInfo and DieteticRegulation have only public fields and no getters; any of them
     * stays null when absent.
     */
    public class HealthAdviceInfo implements BaseEntity {
        public String conditioningPrinciple;
        public String spiritualAdjustment;
        public String livingInHealth;
        public DieteticRegulation dieteticRegulation;
    }

    public class DieteticRegulation implements BaseEntity {
        public String good;
        public String bad;
    }
}
