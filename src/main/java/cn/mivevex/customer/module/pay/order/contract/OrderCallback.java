/*
 * PayFlow's order callbacks: the order id once known, or a failure.
 */
package cn.mivevex.customer.module.pay.order.contract;

public interface OrderCallback {
    /**
     * 创建订单完成后，统统会走这个回调
     */
    void onOrderCreated(int orderId);

    /**
     * 订单请求出错
     */
    void onOrderError();
}
