/*
 * Pairs a MessageData with an isLogout flag, both held in public fields that the constructor
 * assigns.
 */
package cn.mivevex.customer.event;

import cn.mivevex.customer.module.message.m.MessageData;

public class SystemCommandMessageEvent {
    public MessageData messageData;
    public boolean isLogout;

    public SystemCommandMessageEvent(MessageData messageData, boolean isLogout) {
        this.messageData = messageData;
        this.isLogout = isLogout;
    }
}
