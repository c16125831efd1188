package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class CommentInfo extends BaseMode {


    public Data data;

    public class Data implements BaseEntity {
        public List<CommentList> commentList;

    }

    /**
     * One comment with its author, the assistant side, and any reply.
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
        /**
         * The reply text and its time sit beside the comment's own createTime, all as long
         * timestamps.
         */
        public long replyTime;

    }
}
