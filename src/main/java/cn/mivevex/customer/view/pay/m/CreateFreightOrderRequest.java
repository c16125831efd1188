/*
 * Freight order request that carries only the base order type and coupon ids.
 */
package cn.mivevex.customer.view.pay.m;

public class CreateFreightOrderRequest extends CreateOrderBaseRequest {

}
