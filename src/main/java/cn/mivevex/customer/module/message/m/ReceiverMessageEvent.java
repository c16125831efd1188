/*
 * Wraps one Message so it can be posted as an event.
 */
package cn.mivevex.customer.module.message.m;

import com.melrotec.module.db.table.Message;

public class ReceiverMessageEvent {

    public Message message;
    public ReceiverMessageEvent(Message message) {
        this.message = message;
    }
}
