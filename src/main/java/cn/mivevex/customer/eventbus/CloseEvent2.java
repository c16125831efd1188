/*
 * Carries one close flag through EventBus, set by the constructor.
 */
package cn.mivevex.customer.eventbus;

public class CloseEvent2 {
    public boolean close;

    public CloseEvent2(boolean close) {
        this.close = close;
    }
}
