package cn.mivevex.customer.mode;

import com.melrotec.module.db.table.Message;

/**
 * A message with the name and avatar of the other side of its conversation.
 */
public class MessageList implements BaseEntity {
    private String name;
    private String avatar;
    public Message message;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public Message getMessage() {
        return message;
    }
}
