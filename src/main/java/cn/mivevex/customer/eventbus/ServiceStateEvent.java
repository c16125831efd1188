package cn.mivevex.customer.eventbus;

/**
 * The state of a bought service changed (5: refund applied for).
 */
public class ServiceStateEvent {
    public int serviceState;

    public ServiceStateEvent(int serviceState) {
        this.serviceState = serviceState;
    }
}
