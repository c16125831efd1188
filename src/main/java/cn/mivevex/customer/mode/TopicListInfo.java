/*
 * Lists topics for a list screen: id, title, read count, creation time, first picture and some
 * replies. replys reuses TopicCommentInfo.ReplyInfo, an inner class of another model, so each
 * reply object is bound to a TopicCommentInfo instance rather than to this one.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class TopicListInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private List<Topics> topics;

        public List<Topics> getTopics() {
            return topics;
        }
    }

    public class Topics implements BaseEntity {
        private int topicId;
        private String title;
        /**
         * readCount reads 0 both when nobody read the topic and when the value was not sent.
         */
        private int readCount;
        private long createTime;
        private String firstPicUrl;
        private List<TopicCommentInfo.ReplyInfo> replys;

        public int getTopicId() {
            return topicId;
        }

        public String getTitle() {
            return title;
        }

        public int getReadCount() {
            return readCount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getFirstPicUrl() {
            return firstPicUrl;
        }

        public List<TopicCommentInfo.ReplyInfo> getReplys() {
            return replys;
        }
    }
}
