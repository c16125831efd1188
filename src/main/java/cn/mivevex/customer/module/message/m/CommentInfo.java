/*
 * Model of a comment listing in two shapes. data.commentList holds flat CommentList rows with
 * reply and replyTime. data.comments holds Comment objects with private fields and a list of
 * Additional exchanges. getData and Data.getComments return the same references as the public
 * fields.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class CommentInfo extends BaseMode {


    public Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        public List<CommentList> commentList;
        public List<Comment> comments;

        /**
         * Returns the field itself, not a copy, so edits by the caller change this Data.
         */
        public List<Comment> getComments() {
            return comments;
        }

    }

    /**
     * A flat comment row: the customer's and assistant's names and avatars, the content, the
     * images as one string, and the reply with its own time.
     */
    public class CommentList implements BaseEntity {

        public int id;
        public int customerId;
        public String customerName;
        public String customerAvatar;
        public int orderId;
        public int teamId;
        public int groupId;
        public int assistantId;
        public String assistantName;
        public String assistantAvatar;
        public String content;
        public String images;
        public long createTime;
        public String reply;
        public long replyTime;

    }

    /**
     * A comment as the older screens show it, with the exchanges added to it afterwards.
     */
    public class Comment implements BaseEntity {
        /**
         * customerId and doctorServiceMirrorId have setters but no getters, so this class gives no
         * way to read them back.
         */
        private int customerId;
        private String customerName;
        private String customerAvatar;
        private int doctorServiceMirrorId;
        private String content;
        private long time;
        private List<Additional> additionals;

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerAvatar() {
            return customerAvatar;
        }

        public void setCustomerAvatar(String customerAvatar) {
            this.customerAvatar = customerAvatar;
        }

        public void setDoctorServiceMirrorId(int doctorServiceMirrorId) {
            this.doctorServiceMirrorId = doctorServiceMirrorId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        /**
         * Returns the stored list itself; Comment has no setter for additionals.
         */
        public List<Additional> getAdditionals() {
            return additionals;
        }
    }

    /**
     * sendDirection 1: written by the doctor; else by the customer.
     */
    public class Additional implements BaseEntity {
        /**
         * All three fields are read through getters only; none has a setter.
         */
        private int sendDirection;
        private String content;
        private long time;

        public int getSendDirection() {
            return sendDirection;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }
    }
}
