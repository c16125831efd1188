/*
 * Contract a payment screen implements: order-creation state, its hosting Activity, and the
 * payment result.
 */
package cn.mivevex.customer.view.order;

import android.app.Activity;

public interface IPayActivityView {
    public void changeOrderCreateState(boolean isEnable, int code);
    
    public Activity getPageActivity();
    
    public void payResultCallBack(boolean isPaySuncess,String showMsg);
}
