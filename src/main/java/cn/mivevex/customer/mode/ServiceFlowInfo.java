/*
 * Holds one service flow as a response model: Data wraps a single ServiceFlow, which links each
 * stage of a purchase by id (service record, solution, drug record, service and case mirrors),
 * carries an int state code per stage plus flowState, and adds pricing, timing and display fields.
 * Every field is private and reached only through its getter and setter, so readers go
 * getData().getServiceFlow() and must handle null at either step.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

/**
 * 服务流数据相应实体
 */
public class ServiceFlowInfo extends BaseMode {
    /**
     * 数据
     */
    private Data data;

    /**
     * Returns null until setData has been called; nothing here builds a Data lazily.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner (non-static) class, as is Data below, so each instance is tied to an enclosing
     * ServiceFlowInfo; creating one outside this class needs outer.new ServiceFlow().
     */
    public class ServiceFlow implements BaseEntity {
        /**
         * 从购买服务的服务记录到发送服务的数据
         */
        private int serviceRecordId;
        /**
         * 从发送服务到发送处方单的数据
         */
        private int solutionId;
        /**
         * 从发送处方单到开药的数据
         */
        private int drugRecordId;
        /**
         * 从开药到调药的数据
         */
        private int serviceMirrorId;
        /**
         * 开药处方单ID
         */
        private int caseMirrorId;
        /**
         * 医生ID
         */
        private int doctorId;
        /**
         * 顾客ID
         */
        private int customerId;
        /**
         * Unlike the int ids above, which read 0 when never set, this String stays null.
         */
        private String customerName;//用户姓名

        /**
         * 医生配药验证申请审核状态
         */
        private int solutionAuditState;
        /**
         * 服务状态状态
         */
        private int serviceState;
        /**
         * 开药状态
         */
        private int drugState;
        /**
         * 快递状态
         */
        private int expressState;
        //顾客服务流程状态及数据
        /**
         * 服务名称
         */
        private String serviceName;

        /**
         * 服务icon
         */
        private String serviceIcon;

        /**
         * Declared ahead of the solutionCreateTime field further down; Java resolves fields
         * anywhere in the class body, so accessor and field order can be rearranged freely.
         */
        public long getSolutionCreateTime() {
            return solutionCreateTime;
        }

        public void setSolutionCreateTime(long solutionCreateTime) {
            this.solutionCreateTime = solutionCreateTime;
        }

        /**
         * 药品提供方名称
         */
        private String drugProvideName;
        /**
         * 药品提供方编号
         */
        private String drugProvideCode;

        /**
         * The price is a double, so decimal values are stored as binary approximations; compare or
         * sum them with a tolerance, or convert to BigDecimal before arithmetic that must be
         * exact.
         */
        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        private double price;
        /**
         * 服务是否参与了优惠
         */
        private boolean isPromotion;
        /**
         * 处方的创建时间
         */
        private long solutionCreateTime;


        /**
         * payTime, like visitTime and solutionCreateTime, is a raw long with no unit conversion
         * applied here; it reads 0 when never set.
         */
        public long getPayTime() {
            return payTime;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        private long payTime;
        /**
         * Held as an int, so a fractional value cannot be represented; its getter and setter sit
         * further down.
         */
        private int visitDiscount;

        /**
         * Reports the isPromotion flag, which defaults to false when never set.
         */
        public boolean isPromotion() {
            return isPromotion;
        }

        public void setIsPromotion(boolean isPromotion) {
            this.isPromotion = isPromotion;
        }

        /**
         * 复诊服务流里面的状态
         */
        private long visitTime;
        /**
         * A separate int state for the flow as a whole, alongside the per-stage codes; this class
         * only stores it and assigns no meaning to particular values.
         */
        private int flowState;

        /**
         * Getters and setters from here on are plain field pass-throughs with no validation, so
         * any int, including negative ids, is stored as given.
         */
        public int getServiceMirrorId() {
            return serviceMirrorId;
        }

        public void setServiceMirrorId(int serviceMirrorId) {
            this.serviceMirrorId = serviceMirrorId;
        }

        public int getSolutionId() {
            return solutionId;
        }

        public void setSolutionId(int solutionId) {
            this.solutionId = solutionId;
        }

        public int getCaseMirrorId() {
            return caseMirrorId;
        }

        public void setCaseMirrorId(int caseMirrorId) {
            this.caseMirrorId = caseMirrorId;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public int getCustomerId() {
            return customerId;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServiceIcon() {
            return serviceIcon;
        }

        public void setServiceIcon(String serviceIcon) {
            this.serviceIcon = serviceIcon;
        }

        public int getDrugRecordId() {
            return drugRecordId;
        }

        public void setDrugRecordId(int drugRecordId) {
            this.drugRecordId = drugRecordId;
        }

        public int getServiceRecordId() {
            return serviceRecordId;
        }

        public void setServiceRecordId(int serviceRecordId) {
            this.serviceRecordId = serviceRecordId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public int getSolutionAuditState() {
            return solutionAuditState;
        }

        public void setSolutionAuditState(int solutionAuditState) {
            this.solutionAuditState = solutionAuditState;
        }

        public int getServiceState() {
            return serviceState;
        }

        public void setServiceState(int serviceState) {
            this.serviceState = serviceState;
        }

        public int getDrugState() {
            return drugState;
        }

        public void setDrugState(int drugState) {
            this.drugState = drugState;
        }

        public int getExpressState() {
            return expressState;
        }

        public void setExpressState(int expressState) {
            this.expressState = expressState;
        }

        public String getDrugProvideName() {
            return drugProvideName;
        }

        public void setDrugProvideName(String drugProvideName) {
            this.drugProvideName = drugProvideName;
        }

        public String getDrugProvideCode() {
            return drugProvideCode;
        }

        public void setDrugProvideCode(String drugProvideCode) {
            this.drugProvideCode = drugProvideCode;
        }

        public long getVisitTime() {
            return visitTime;
        }

        public void setVisitTime(long visitTime) {
            this.visitTime = visitTime;
        }

        public int getVisitDiscount() {
            return visitDiscount;
        }

        public void setVisitDiscount(int visitDiscount) {
            this.visitDiscount = visitDiscount;
        }

        public int getFlowState() {
            return flowState;
        }

        public void setFlowState(int flowState) {
            this.flowState = flowState;
        }
    }

    /**
     * Wrapper returned by getData; its single ServiceFlow is null until setServiceFlow runs.
     */
    public class Data implements BaseEntity {
        /**
         * 服务流数据信息
         */
        private ServiceFlow serviceFlow;

        public ServiceFlow getServiceFlow() {
            return serviceFlow;
        }

        public void setServiceFlow(ServiceFlow serviceFlow) {
            this.serviceFlow = serviceFlow;
        }
    }
}
