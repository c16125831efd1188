/*
 * Event object carrying whether a safe-plan order payment succeeded, plus an isShoppingComplex
 * flag that defaults to false when only the payment result is given.
 */
package cn.mivevex.customer.eventbus;

import java.io.Serializable;

public class PaySafePlanOrderFinishEvent implements Serializable {

    public boolean isPaySuccess;
    public boolean isShoppingComplex;

    public PaySafePlanOrderFinishEvent(boolean isPaySuccess){
        this(isPaySuccess, false);
    }

    public PaySafePlanOrderFinishEvent(boolean isPaySuccess, boolean isShoppingComplex){
        this.isPaySuccess = isPaySuccess;
        this.isShoppingComplex = isShoppingComplex;
    }
}
