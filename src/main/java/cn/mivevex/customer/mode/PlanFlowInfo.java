/*
 * Response model for one plan record. Data holds a PlanFlow with customer, case, solution, doctor,
 * order and assistant ids, plan and refund states with their messages and times, several counters,
 * and the latest logistics entry.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

public class PlanFlowInfo extends BaseMode {

    public Data data;

    /**
     * The nested classes are static, so each can be constructed without an enclosing instance.
     */
    public static class Data implements BaseEntity {
        public PlanFlow planFlow;

        /**
         * Latest tracking line, made of its text and a long timestamp.
         */
        public static class LatestLogisticsInfo implements BaseEntity{
            public String trackingContent;
            public long trackingTime;
        }

        public static class PlanFlow implements BaseEntity {
            /**
             * Every time field here is a primitive long, so an absent time reads as 0 rather than
             * null, unlike the boxed Long times in FirstComeInfo.
             */
            public long createTime;
            public int customerId;
            public int caseMirrorId;
            public int solutionId;
            public int auditorId;
            public int doctorId;
            public long payTime;
            public int drugRecordId;
            public int planState;
            public int rePayExpiredDays;
            public long joinAuditTime;
            public String joinAuditMsg;
            public String refundAuditMsg;
            public long refundAuditTime;
            public int refundState;
            public int refundId;
            public long requestRefundTime;
            public String attention;
            public long waitRepayTime;
            public int caseCnt;
            public long lastCaseTime;
            public int joinPlanCnt;
            public long takeDrugTime;
            public int id;
            public int orderId;
            public String privateAssistantName;
            public String privateAssistantAvatar;
            /**
             * Object reference that is null when the payload has no logistics entry, so check it
             * before reading trackingContent.
             */
            public LatestLogisticsInfo latestLogisticsInfo;
            public int privateAssistantId;
            public String refundMsg;
            public int applicationId;

        }
    }
}
