/*
 * Wraps a list of MessageList entries, each pairing a Message with a name and avatar. getData and
 * getMessages hand back the held objects.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * The latest message of each conversation: data.messages.
 */
public class MessageRecordsInfo extends BaseMode {

    public Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        public List<MessageList> messages;

        public List<MessageList> getMessages() {
            return messages;
        }
    }
}
