/*
 * Model of a message page: data.messages holds raw MessageData, and getMessages converts each one
 * into a Message row wrapped in a MessageList.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.MessageList;

import java.util.ArrayList;
import java.util.List;

public class MessageInfo extends BaseMode{


    public Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        public List<MessageData> messages;
        public List<Message> dbMessage;

        /**
         * The messages as the older screens read them: each one as a Message row, wrapped.
         */
        public List<MessageList> getMessages() {
            // A missing list gives null rather than an empty list, so callers must check for null.
            if (messages == null) {
                return null;
            }
            List<MessageList> list = new ArrayList<>();
            for (MessageData m : messages) {
                MessageList item = new MessageList();
                // Nulls fill the Message slots that MessageData has no field for. sType, sId,
                // rType, rId, ts, gType, bType, mType, msg and ext come across, while rrId and
                // rrType are not passed.
                item.message = new Message(null, m.mId, m.v, null, null, m.sType, m.sId, m.rType, m.rId,
                        m.ts, m.gType, m.bType, m.mType, m.msg, null, m.ext);
                list.add(item);
            }
            return list;
        }


    }
}
