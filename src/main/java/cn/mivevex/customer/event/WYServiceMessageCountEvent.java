/*
 * Carries a message count as a plain int set by the constructor.
 */
package cn.mivevex.customer.event;

public class WYServiceMessageCountEvent {
    public int messageCount;

    public WYServiceMessageCountEvent(int messageCount) {
        this.messageCount = messageCount;
    }
}
