/*
 * Wraps the Message to be resent in a public field set by the constructor.
 */
package cn.mivevex.customer.event;

import com.melrotec.module.db.table.Message;

public class ReSendMessageEvent {
    public Message message;

    public ReSendMessageEvent(Message message) {
        this.message = message;
    }
}
