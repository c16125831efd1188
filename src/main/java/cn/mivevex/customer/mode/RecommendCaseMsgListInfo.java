/*
 * Holds the messages of one recommended case together with the doctor who answered and the
 * customer's avatar, so a view can draw both sides of the talk from one object. Each Message
 * carries only an int sendType and its content, and this class names no values for sendType.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import cn.mivevex.customer.module.auth.m.DoctorInfo;

import java.util.List;

/**
 * The conversation of a recommended case: data.messageList, data.doctor, data.customerAvatar.
 */
public class RecommendCaseMsgListInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private List<Message> messageList;
        private DoctorInfo.Doctor doctor;
        private String customerAvatar;

        /**
         * Returns null when the answer had no messageList, so check before iterating.
         */
        public List<Message> getMessageList() {
            return messageList;
        }

        public DoctorInfo.Doctor getDoctor() {
            return doctor;
        }

        public String getCustomerAvatar() {
            return customerAvatar;
        }
    }

    public class Message implements BaseEntity {
        private int sendType;
        private String content;

        public int getSendType() {
            return sendType;
        }

        public String getContent() {
            return content;
        }
    }
}
