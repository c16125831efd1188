/*
 * Order request that adds a plan application id and a delivery address id.
 */
package cn.mivevex.customer.view.pay.m;

public class CreateSafePlanOrderRequest extends CreateOrderBaseRequest {

    public int planApplicationId;//服务申请单Id
    public int addressId;//收货地址id（addressId）
}
