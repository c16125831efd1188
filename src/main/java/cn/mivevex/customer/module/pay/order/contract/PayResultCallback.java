/*
 * Receives checkPayStatus's verdict; request errors also arrive as onPayFailure.
 */
package cn.mivevex.customer.module.pay.order.contract;

public interface PayResultCallback {
    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付失败
     */
    void onPayFailure();
}
