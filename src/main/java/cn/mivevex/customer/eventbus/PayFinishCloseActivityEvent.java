/*
 * Event object carrying one flag saying whether receivers should finish.
 */
package cn.mivevex.customer.eventbus;

public class PayFinishCloseActivityEvent {
    public boolean needFinish;

    public PayFinishCloseActivityEvent(boolean needFinish) {
        this.needFinish = needFinish;
    }
}
