/*
 * Carries a topic's replies as two parts that work together: replyIdsList gives the threads and
 * their order, replyMap gives the reply for each id. A reader walks each inner list and looks each
 * id up in the map; with replyIdsList [[3, 7], [5]], the first thread shows replies 3 then 7 and
 * the second shows 5. An id missing from the map gives null from get.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.List;
import java.util.Map;

/**
 * Replies of a topic: data.replyIdsList holds the reply ids of each thread in order, and
 * data.replyMap the replies by id.
 */
public class TopicCommentInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private List<List<Integer>> replyIdsList;
        private Map<Integer, ReplyInfo> replyMap;

        public List<List<Integer>> getReplyIdsList() {
            return replyIdsList;
        }

        public Map<Integer, ReplyInfo> getReplyMap() {
            return replyMap;
        }
    }

    /**
     * Unlike the read-only models, ReplyInfo has a setter for every field, so callers can build or
     * change one.
     */
    public class ReplyInfo implements BaseEntity {
        private int replyId;
        private String userName;
        private String avatar;
        private String content;
        /**
         * createTime is a boxed Long and may be null; unboxing it into a long throws
         * NullPointerException.
         */
        private Long createTime;

        public int getReplyId() {
            return replyId;
        }

        public void setReplyId(int replyId) {
            this.replyId = replyId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }
    }
}
