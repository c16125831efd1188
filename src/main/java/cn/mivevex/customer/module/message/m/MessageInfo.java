package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;
import com.melrotec.module.db.table.Message;

import java.util.List;

public class MessageInfo extends BaseMode{


    public Data data;

    /**
     * Holds both server MessageData entries and database Message rows.
     */
    public class Data implements BaseEntity {
        public List<MessageData> messages;
        public List<Message> dbMessage;


    }
}
