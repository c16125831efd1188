/*
 * Model of the result of creating a group: data.group gives the group's id, its doctor, assistant
 * and customer ids, its name, icon and createTime.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

public class CreateGroupInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity{
        public Group group;
    }

    public class Group implements BaseEntity {
        public int id;
        public int doctorId;
        public int assistantId;
        public int customerId;
        public String name;
        public String icon;
        public long createTime;
    }
}
