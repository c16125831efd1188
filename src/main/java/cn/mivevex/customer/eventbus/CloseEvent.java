/*
 * Carries one close flag through EventBus, set by the constructor.
 */
package cn.mivevex.customer.eventbus;

public class CloseEvent {
    public boolean close;

    public CloseEvent(boolean close) {
        this.close = close;
    }
}
