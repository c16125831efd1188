/*
 * Carries one needRefresh flag in a public field set by the constructor.
 */
package cn.mivevex.customer.event;

public class LoadMessageFinishEvent {
    public boolean needRefresh;

    public LoadMessageFinishEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
