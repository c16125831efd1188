/*
 * Response model for visit records: data.visitRecordList holds one entry per visit with hospital,
 * price as text, treatment type, doctor and two timestamps.
 */
package cn.mivevex.customer.module.person.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * Visit record list info
 */
public class VisitRecordListInfo extends BaseMode {
    public Data data;

    public class Data implements BaseEntity {
        public List<VisitRecordList> visitRecordList;
    }

    public class VisitRecordList implements BaseEntity {
        public int id;
        public String hospital;
        public String price;
        public int treatType;
        public String doctorName;
        public long createTime;
        public long bespeakTime;
    }
}
