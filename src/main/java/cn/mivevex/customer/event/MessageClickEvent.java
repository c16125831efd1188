/*
 * Wraps a single Message in a public, mutable field set at construction.
 */
package cn.mivevex.customer.event;

import com.melrotec.module.db.table.Message;

public class MessageClickEvent {
    public Message message;

    public MessageClickEvent(Message message) {
        this.message = message;
    }
}
