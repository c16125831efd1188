// Stand-in for Bmob pay's PayListener (com.bmob.pay.tool): the answer of BmobPay.pay
package com.bmob.pay.tool;

public interface PayListener {
    /** Paid. */
    void succeed();

    /** Not paid. */
    void fail(int errorCode, String errorMessage);

    /** The order number of the payment, before its result. */
    void orderId(String orderId);

    /** The result is not known. */
    void unknow();
}
