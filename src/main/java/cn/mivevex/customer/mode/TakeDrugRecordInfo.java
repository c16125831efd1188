/*
 * Response model listing records, each with ids, an admin service avatar, a request state, a
 * creation time and a list of picture entries carrying a URL and reply text.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import java.util.List;

/**
 * 用户开药记录实体
 */
public class TakeDrugRecordInfo extends BaseMode {

    public Data data;

    public static class Data implements BaseEntity {
        public List<RecordList> recordList;

        public static class RecordList implements BaseEntity {
            public int id;
            public int customerId;
            public int adminServiceId;
            public String adminServiceAvatar;
            public int requestState;
            public long createTime;
            /**
             * Null when the input carries no pictures; the nested classes are static, so they
             * build without outer instances.
             */
            public List<PicList> picList;

            public static class PicList implements BaseEntity {
                public long createTime;
                public int id;
                public String picUrl;
                public int recordId;
                public String replyContent;
            }
        }
    }
}
