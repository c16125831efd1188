/*
 * Model of one group: data.group gives its groupId, groupState, name, avatar and GroupTeamData
 * list. These are the same fields as ContactListInfo.Contact, without the message.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;
import com.melrotec.module.message.mode.GroupTeamData;

import java.util.List;

public class GroupInfo extends BaseMode {


    public Data data;

    public class Data implements BaseEntity {
        public Group group;
    }
    public class Group implements BaseEntity{

        public String avatar;
        public int groupId;
        public int groupState;
        public String name;
        public List<GroupTeamData> groupTeam;
    }
}
