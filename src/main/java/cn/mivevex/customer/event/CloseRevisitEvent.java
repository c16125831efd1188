/*
 * Holds a Weekly value and a boolean flag in public fields that its only constructor assigns.
 */
package cn.mivevex.customer.event;

import cn.mivevex.customer.module.home.m.Weekly;

public class CloseRevisitEvent {
    public Weekly weekly;
    public boolean isDisablePay;//是否禁用支付

    public CloseRevisitEvent(Weekly weekly,boolean isDisablePay) {
        this.weekly = weekly;
        this.isDisablePay = isDisablePay;
    }
}
