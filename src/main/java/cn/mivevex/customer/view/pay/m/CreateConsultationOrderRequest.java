/*
 * Order-creation request that adds consultantRecordId to the base type and coupon list.
 */
package cn.mivevex.customer.view.pay.m;

public class CreateConsultationOrderRequest extends CreateOrderBaseRequest {

    public int consultantRecordId;
}
