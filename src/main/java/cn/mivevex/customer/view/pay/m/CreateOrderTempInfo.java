/*
 * Wraps the temp info for the order being created, with one slot each for drug, consultation and
 * service info. Each setter ignores null, stores the object and copies that object's orderType
 * into mOrderType. As a result, getOrderType reports the type of whichever non-null object was set
 * last. Slots are never cleared, so an earlier object can still be read after another kind is set.
 */
package cn.mivevex.customer.view.pay.m;

import cn.mivevex.customer.mode.BaseEntity;

public class CreateOrderTempInfo implements BaseEntity {

    private int mOrderType;
    private CreateOrderDrugTempInfo orderDrugTempInfo;
    private CreateOrderConsultationTempInfo orderConsultationTempInfo;
    private CreateOrderServiceTempInfo oderServiceTempInfo;

    public int getOrderType() {
        return mOrderType;
    }

    public CreateOrderDrugTempInfo getOrderDrugTempInfo() {
        return orderDrugTempInfo;
    }

    public void setOrderDrugTempInfo(CreateOrderDrugTempInfo orderDrugTempInfo) {
        if (orderDrugTempInfo != null) {
            // The type is copied at set time, so changing orderType on the stored object later
            // does not update getOrderType. For example, drug info with orderType 2 followed by
            // service info with 3 gives 3.
            mOrderType = orderDrugTempInfo.orderType;
            this.orderDrugTempInfo = orderDrugTempInfo;
        }
    }

    public CreateOrderConsultationTempInfo getOrderConsultationTempInfo() {
        return orderConsultationTempInfo;
    }

    public void setOrderConsultationTempInfo(CreateOrderConsultationTempInfo orderConsultationTempInfo) {
        if (orderConsultationTempInfo != null) {
            mOrderType = orderConsultationTempInfo.orderType;
            this.orderConsultationTempInfo = orderConsultationTempInfo;
        }
    }

    public CreateOrderServiceTempInfo getOderServiceTempInfo() {
        return oderServiceTempInfo;
    }

    public void setOderServiceTempInfo(CreateOrderServiceTempInfo oderServiceTempInfo) {
        if (oderServiceTempInfo != null) {
            mOrderType = oderServiceTempInfo.orderType;
            this.oderServiceTempInfo = oderServiceTempInfo;
        }
    }

    @Override
    public String toString() {
        return "CreateOrderTempInfo{" +
                " orderType=" + mOrderType +
                ", orderDrugTempInfo=" + (orderDrugTempInfo == null ? "null" : orderDrugTempInfo.toString()) +
                ", orderConsultationTempInfo=" + (orderConsultationTempInfo == null ? "null" : orderConsultationTempInfo.toString()) +
                ", oderServiceTempInfo=" + (oderServiceTempInfo == null ? "null" : oderServiceTempInfo.toString()) +
                '}';
    }
}
